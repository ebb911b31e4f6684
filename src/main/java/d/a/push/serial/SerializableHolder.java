/*
 * Serializable type that can be rebuilt from a string holding Java serialization bytes.
 */
package d.a.push.serial;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SerializableHolder implements Serializable {
    public SerializableHolder() {
        new ArrayList<>();
    }

    public static SerializableHolder deserialize(String text) throws IOException, ClassNotFoundException {
        // ISO-8859-1 maps each char 0–255 to the byte of the same value, so the string turns back
        // into the exact bytes. The stream must hold a SerializableHolder, or the cast throws
        // ClassCastException.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(text.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        SerializableHolder serializableHolder = (SerializableHolder) objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return serializableHolder;
    }
}
