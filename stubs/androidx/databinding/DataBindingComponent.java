// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by the registry).
package androidx.databinding;

/** Marker for the component that binding adapters may be looked up on; the app declares none. */
public interface DataBindingComponent {
}
