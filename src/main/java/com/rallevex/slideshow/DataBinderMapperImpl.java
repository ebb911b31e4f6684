/*
 * Maps the app's data-binding layouts to the binding classes that serve them. A lookup turns an
 * R.layout id into a small internal index through INTERNAL_LAYOUT_ID_LOOKUP, and the switch in
 * getDataBinder picks the binding class for that index. Before any binding is built, the root
 * view's tag must equal the expected "layout/<name>_0" string. getLayoutId works in the other
 * direction, turning such a tag back into an R.layout id through NameLookup. collectDependencies
 * names the library mappers whose layouts this one does not list.
 */
package com.rallevex.slideshow;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AlbumBindingImpl;
import app.binding.AlbumItemLayoutBinding;
import app.binding.CropBindingImpl;
import app.binding.EditAlbumBindingImpl;
import app.binding.EditBindingImpl;
import app.binding.FilterItemBinding;
import app.binding.FrameRecyclerBinding;
import app.binding.FontItemBindingImpl;
import app.binding.GenreItemBindingImpl;
import app.binding.AlbumItemBinding2;
import app.binding.MediaItemBindingImpl;
import app.binding.MediaItemBindingImpl2;
import app.binding.MediaItemFrameBinding;
import app.binding.MusicItemBindingImpl;
import app.binding.PagerTabsBindingImpl;
import app.binding.ProgressRecyclerBindingImpl;
import app.binding.ProjectItemBindingImpl;
import app.binding.RecyclerBindingImpl;
import app.binding.RecyclerFrameBinding;
import app.binding.StylePreviewBinding;
import app.binding.SwipeListBindingImpl;
import app.binding.SwipeRecyclerBindingImpl;
import app.binding.TabBarBinding;
import app.binding.TabButtonBinding;
import app.binding.TabsBindingImpl;
import app.binding.TabsBindingImpl2;
import app.binding.TemplateEditBinding2;
import app.binding.TemplateItemBinding;
import app.binding.TemplatePlayerLayoutBinding;
import app.binding.TemplatePreviewBinding;
import app.binding.TextStyleItemBinding;
import app.binding.TimelineBinding;
import app.binding.ToolbarButtonsLayoutBinding;
import app.binding.TransitionItemBinding;

import d.b.a.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout handled here must appear in three places that agree: an index constant with its
 * entry in INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
 * NameLookup. A layout added to the lookup without a case makes getDataBinder return null. A
 * layout missing from NameLookup makes getLayoutId return 0 for its tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indices run from 1 to 34 without gaps. 0 is never used because SparseIntArray.get returns 0
     * for a key it does not hold, and getDataBinder reads 0 as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYALBUM = 1;

    private static final int LAYOUT_ACTIVITYCROP = 2;

    private static final int LAYOUT_ACTIVITYEDIT = 3;

    private static final int LAYOUT_ACTIVITYMAIN = 4;

    private static final int LAYOUT_ACTIVITYMUSIC = 5;

    private static final int LAYOUT_ACTIVITYSETTING = 6;

    private static final int LAYOUT_ACTIVITYTEMPLATEEDIT = 7;

    private static final int LAYOUT_ACTIVITYTEMPLATEPREVIEW = 8;

    private static final int LAYOUT_FRAGMENTADDTEXT = 9;

    private static final int LAYOUT_FRAGMENTALBUM = 10;

    private static final int LAYOUT_FRAGMENTEDITTEXT = 11;

    private static final int LAYOUT_FRAGMENTMEDIA = 12;

    private static final int LAYOUT_FRAGMENTMUSICPAGE = 13;

    private static final int LAYOUT_FRAGMENTMY = 14;

    private static final int LAYOUT_FRAGMENTMYDRAFT = 15;

    private static final int LAYOUT_FRAGMENTMYPROJECT = 16;

    private static final int LAYOUT_FRAGMENTTEMPLATE = 17;

    private static final int LAYOUT_FRAGMENTTEMPLATEPAGE = 18;

    private static final int LAYOUT_ITEMALBUM = 19;

    private static final int LAYOUT_ITEMCOLOR = 20;

    private static final int LAYOUT_ITEMEDITFIRSTTAB = 21;

    private static final int LAYOUT_ITEMEDITSECONDTAB = 22;

    private static final int LAYOUT_ITEMFILTER = 23;

    private static final int LAYOUT_ITEMFONT = 24;

    private static final int LAYOUT_ITEMMEDIA = 25;

    private static final int LAYOUT_ITEMMUSIC = 26;

    private static final int LAYOUT_ITEMMUSICGENRE = 27;

    private static final int LAYOUT_ITEMPROJECT = 28;

    private static final int LAYOUT_ITEMSELECTEDMEDIA = 29;

    private static final int LAYOUT_ITEMTEMPLATE = 30;

    private static final int LAYOUT_ITEMTEMPLATEEDIT = 31;

    private static final int LAYOUT_ITEMTEMPLATEPREVIEW = 32;

    private static final int LAYOUT_ITEMTRANSITION = 33;

    /**
     * Highest index, matching the initial capacity of 34 given to both lookup tables. Those are
     * only starting sizes, so both tables still grow if a layout is added.
     */
    private static final int LAYOUT_PANELFONT = 34;

    // layout resource id -> internal index used by getDataBinder()
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

    static {
        // Each put pairs a generated R.layout id with its internal index. SparseIntArray keeps the
        // ids as sorted int keys, finds one by binary search and avoids boxing them as Integer.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album, LAYOUT_ACTIVITYALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crop, LAYOUT_ACTIVITYCROP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit, LAYOUT_ACTIVITYEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_music, LAYOUT_ACTIVITYMUSIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_edit, LAYOUT_ACTIVITYTEMPLATEEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_preview, LAYOUT_ACTIVITYTEMPLATEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_text, LAYOUT_FRAGMENTADDTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_text, LAYOUT_FRAGMENTEDITTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media, LAYOUT_FRAGMENTMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_page, LAYOUT_FRAGMENTMUSICPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_draft, LAYOUT_FRAGMENTMYDRAFT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_project, LAYOUT_FRAGMENTMYPROJECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template, LAYOUT_FRAGMENTTEMPLATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_page, LAYOUT_FRAGMENTTEMPLATEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, LAYOUT_ITEMALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color, LAYOUT_ITEMCOLOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_first_tab, LAYOUT_ITEMEDITFIRSTTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_second_tab, LAYOUT_ITEMEDITSECONDTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_font, LAYOUT_ITEMFONT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media, LAYOUT_ITEMMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_music, LAYOUT_ITEMMUSIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_music_genre, LAYOUT_ITEMMUSICGENRE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_project, LAYOUT_ITEMPROJECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_selected_media, LAYOUT_ITEMSELECTEDMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_template, LAYOUT_ITEMTEMPLATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_template_edit, LAYOUT_ITEMTEMPLATEEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_template_preview, LAYOUT_ITEMTEMPLATEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transition, LAYOUT_ITEMTRANSITION);
        // No two puts here share a key; a repeated layout id would overwrite the earlier index
        // instead of failing.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.panel_font, LAYOUT_PANELFONT);
    }

    // mappers of the modules this one depends on
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // These mappers cover layouts this class does not list: one from the base adapters library
        // and one from the com.rallevex.utils module. Fresh instances are created on every call.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.rallevex.utils.DataBinderMapperImpl());
        return result;
    }

    // creates the binding for a layout with a single root view
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 when layoutId is not one of this module's layouts, for
        // example an id served by one of the dependency mappers.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only known layouts reach the tag check. An unknown id goes straight to the null return
        // at the end, so another mapper can handle it.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag cannot be matched to a binding, so it
            // fails hard instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // There is no default case, so an index that is in the lookup but has no case below
            // falls through to the final return null.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYALBUM: {
                    // Worked case: getDataBinder(c, v, R.layout.activity_album) finds index 1, so
                    // this case runs. A root tag of "layout/activity_album_0" builds
                    // AlbumBindingImpl. A tag such as "layout/activity_album_1" passes the null
                    // check above but fails this equals and throws.
                    if("layout/activity_album_0".equals(tag)) {
                        return new AlbumBindingImpl(component, view);
                    }
                    // The message is built from the layout name and the tag actually received,
                    // which shows which view carried the wrong tag.
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_album is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCROP: {
                    // As in every case, equals is called on the literal. A tag that is not a
                    // String, such as an Integer, fails the match and throws
                    // IllegalArgumentException, not ClassCastException.
                    if("layout/activity_crop_0".equals(tag)) {
                        return new CropBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_crop is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYEDIT: {
                    if("layout/activity_edit_0".equals(tag)) {
                        return new EditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_edit is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    // activity_main is served by TabsBindingImpl2, not by a class named after the
                    // layout. This case is the only link between the two, so use this table to
                    // trace which binding a layout gets.
                    if("layout/activity_main_0".equals(tag)) {
                        return new TabsBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_main is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYMUSIC: {
                    // Likewise activity_music gets StylePreviewBinding, and renaming either side
                    // must keep this pairing, since nothing else connects them.
                    if("layout/activity_music_0".equals(tag)) {
                        return new StylePreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_music is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if("layout/activity_setting_0".equals(tag)) {
                        return new ToolbarButtonsLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_setting is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTEMPLATEEDIT: {
                    // The string compared here is exactly the key that NameLookup maps to
                    // R.layout.activity_template_edit, so getLayoutId on this tag and this check
                    // agree for this layout.
                    if("layout/activity_template_edit_0".equals(tag)) {
                        return new TemplateEditBinding2(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_template_edit is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTEMPLATEPREVIEW: {
                    if("layout/activity_template_preview_0".equals(tag)) {
                        return new TemplatePreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_template_preview is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTADDTEXT: {
                    if("layout/fragment_add_text_0".equals(tag)) {
                        return new TimelineBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_add_text is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTALBUM: {
                    // fragment_album gets ProgressRecyclerBindingImpl while item_album, index 19,
                    // gets AlbumItemLayoutBinding. The two layout names share a word, but their
                    // binding classes are unrelated.
                    if("layout/fragment_album_0".equals(tag)) {
                        return new ProgressRecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_album is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTEDITTEXT: {
                    if("layout/fragment_edit_text_0".equals(tag)) {
                        return new EditAlbumBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_edit_text is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTMEDIA: {
                    // fragment_media returns AlbumItemBinding2, a different class from the
                    // AlbumItemLayoutBinding used for item_album.
                    if("layout/fragment_media_0".equals(tag)) {
                        return new AlbumItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_media is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTMUSICPAGE: {
                    if("layout/fragment_music_page_0".equals(tag)) {
                        return new RecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_music_page is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTMY: {
                    // fragment_my gets TabsBindingImpl and activity_main gets TabsBindingImpl2;
                    // keep the two suffixes apart when editing either case.
                    if("layout/fragment_my_0".equals(tag)) {
                        return new TabsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_my is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTMYDRAFT: {
                    if("layout/fragment_my_draft_0".equals(tag)) {
                        return new SwipeListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_my_draft is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTMYPROJECT: {
                    if("layout/fragment_my_project_0".equals(tag)) {
                        return new SwipeRecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_my_project is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTEMPLATE: {
                    if("layout/fragment_template_0".equals(tag)) {
                        return new PagerTabsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_template is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTEMPLATEPAGE: {
                    if("layout/fragment_template_page_0".equals(tag)) {
                        return new FrameRecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_template_page is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMALBUM: {
                    if("layout/item_album_0".equals(tag)) {
                        return new AlbumItemLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_album is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMCOLOR: {
                    if("layout/item_color_0".equals(tag)) {
                        return new TextStyleItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_color is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMEDITFIRSTTAB: {
                    // Indices 21 and 22 are the two edit-tab item layouts, each with its own
                    // binding class. Both cases return ViewDataBinding, so swapping the classes
                    // would still compile and would only fail when the wrong view is bound.
                    if("layout/item_edit_first_tab_0".equals(tag)) {
                        return new TabButtonBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_edit_first_tab is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMEDITSECONDTAB: {
                    if("layout/item_edit_second_tab_0".equals(tag)) {
                        return new TabBarBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_edit_second_tab is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMFILTER: {
                    if("layout/item_filter_0".equals(tag)) {
                        return new FilterItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_filter is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMFONT: {
                    if("layout/item_font_0".equals(tag)) {
                        return new FontItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_font is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMMEDIA: {
                    // item_media, index 25, gets MediaItemBindingImpl2, while item_selected_media,
                    // index 29, gets MediaItemBindingImpl. Mind the suffix when moving either
                    // case.
                    if("layout/item_media_0".equals(tag)) {
                        return new MediaItemBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_media is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMMUSIC: {
                    if("layout/item_music_0".equals(tag)) {
                        return new MusicItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_music is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMMUSICGENRE: {
                    // Worked case: R.layout.item_music_genre looks up index 27. With tag
                    // "layout/item_music_genre_0" the view gets GenreItemBindingImpl. With a null
                    // tag, the RuntimeException above fires before this case is reached.
                    if("layout/item_music_genre_0".equals(tag)) {
                        return new GenreItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_music_genre is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMPROJECT: {
                    if("layout/item_project_0".equals(tag)) {
                        return new ProjectItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_project is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMSELECTEDMEDIA: {
                    if("layout/item_selected_media_0".equals(tag)) {
                        return new MediaItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_selected_media is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTEMPLATE: {
                    if("layout/item_template_0".equals(tag)) {
                        return new TemplateItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_template is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTEMPLATEEDIT: {
                    // item_template_edit is bound by MediaItemFrameBinding, not by a class with
                    // template in its name.
                    if("layout/item_template_edit_0".equals(tag)) {
                        return new MediaItemFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_template_edit is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTEMPLATEPREVIEW: {
                    if("layout/item_template_preview_0".equals(tag)) {
                        return new TemplatePlayerLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_template_preview is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTRANSITION: {
                    if("layout/item_transition_0".equals(tag)) {
                        return new TransitionItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_transition is invalid. Received: ", tag));
                }
                case  LAYOUT_PANELFONT: {
                    // panel_font, index 34, is the last case and gets RecyclerFrameBinding, while
                    // item_font, index 24, gets FontItemBindingImpl.
                    if("layout/panel_font_0".equals(tag)) {
                        return new RecyclerFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringUtils.concatObject("The tag for panel_font is invalid. Received: ", tag));
                }
            }
        }
        // Null here means this mapper does not handle the layout; unlike a missing or wrong tag,
        // it throws nothing.
        return null;
    }

    // no layout here has several roots; only the tag of the first view is checked
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns before any lookup, so views[0] below is never read out of
        // bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same index lookup as the single-view method; 0 again means the layout is unknown here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // For a known layout, an untagged first view throws just as in the single-view method;
            // a tagged one falls through.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this method returns null for all inputs,
        // including known layouts with a correct tag.
        return null;
    }

    // layout resource id for a view tag, 0 if unknown
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for a tag that is not in the table.
        if (tag == null) {
            return 0;
        }
        // Worked case: "layout/item_font_0" returns R.layout.item_font, while "layout/item_font"
        // without the suffix is not a key, so it yields 0.
        Integer tmpVal = NameLookup.nameToId.get(tag);
        // HashMap.get returns null for a missing key, and unboxing null would throw
        // NullPointerException, so the null case is checked first.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The tag table lives in a nested class, so it is built when getLayoutId first reads nameToId
     * rather than when the outer class loads.
     */
    public static class NameLookup {
        /**
         * Keys are the exact root-view tags checked in getDataBinder, with one entry for each of
         * the 34 layouts in INTERNAL_LAYOUT_ID_LOOKUP.
         */
        public static final HashMap<String, Integer> nameToId = new HashMap<String, Integer>(34);

        static {
            nameToId.put("layout/activity_album_0", R.layout.activity_album);
            nameToId.put("layout/activity_crop_0", R.layout.activity_crop);
            nameToId.put("layout/activity_edit_0", R.layout.activity_edit);
            nameToId.put("layout/activity_main_0", R.layout.activity_main);
            nameToId.put("layout/activity_music_0", R.layout.activity_music);
            nameToId.put("layout/activity_setting_0", R.layout.activity_setting);
            nameToId.put("layout/activity_template_edit_0", R.layout.activity_template_edit);
            nameToId.put("layout/activity_template_preview_0", R.layout.activity_template_preview);
            nameToId.put("layout/fragment_add_text_0", R.layout.fragment_add_text);
            nameToId.put("layout/fragment_album_0", R.layout.fragment_album);
            nameToId.put("layout/fragment_edit_text_0", R.layout.fragment_edit_text);
            nameToId.put("layout/fragment_media_0", R.layout.fragment_media);
            nameToId.put("layout/fragment_music_page_0", R.layout.fragment_music_page);
            nameToId.put("layout/fragment_my_0", R.layout.fragment_my);
            nameToId.put("layout/fragment_my_draft_0", R.layout.fragment_my_draft);
            nameToId.put("layout/fragment_my_project_0", R.layout.fragment_my_project);
            nameToId.put("layout/fragment_template_0", R.layout.fragment_template);
            nameToId.put("layout/fragment_template_page_0", R.layout.fragment_template_page);
            nameToId.put("layout/item_album_0", R.layout.item_album);
            nameToId.put("layout/item_color_0", R.layout.item_color);
            nameToId.put("layout/item_edit_first_tab_0", R.layout.item_edit_first_tab);
            nameToId.put("layout/item_edit_second_tab_0", R.layout.item_edit_second_tab);
            nameToId.put("layout/item_filter_0", R.layout.item_filter);
            nameToId.put("layout/item_font_0", R.layout.item_font);
            nameToId.put("layout/item_media_0", R.layout.item_media);
            nameToId.put("layout/item_music_0", R.layout.item_music);
            nameToId.put("layout/item_music_genre_0", R.layout.item_music_genre);
            nameToId.put("layout/item_project_0", R.layout.item_project);
            nameToId.put("layout/item_selected_media_0", R.layout.item_selected_media);
            nameToId.put("layout/item_template_0", R.layout.item_template);
            nameToId.put("layout/item_template_edit_0", R.layout.item_template_edit);
            nameToId.put("layout/item_template_preview_0", R.layout.item_template_preview);
            nameToId.put("layout/item_transition_0", R.layout.item_transition);
            // Last entry. Every key above is distinct, and a repeated key would replace the
            // earlier layout id without any error.
            nameToId.put("layout/panel_font_0", R.layout.panel_font);
        }
    }
}
