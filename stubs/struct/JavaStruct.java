// Stand-in for the struct-packing library javastruct (JavaStruct): packs and unpacks @StructClass classes big-endian by @StructField order.
package struct;

import java.lang.reflect.Field;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class JavaStruct {
    private JavaStruct() {
    }

    /** Packs the struct's fields in order into bytes. */
    public static byte[] pack(Object struct) throws StructException {
        List<Field> fields = fields(struct);
        try {
            int size = 0;
            for (Field f : fields) {
                size += size(f, struct);
            }
            ByteBuffer buf = ByteBuffer.allocate(size);
            for (Field f : fields) {
                Class<?> t = f.getType();
                if (t == byte.class) buf.put(f.getByte(struct));
                else if (t == short.class) buf.putShort(f.getShort(struct));
                else if (t == char.class) buf.putChar(f.getChar(struct));
                else if (t == int.class) buf.putInt(f.getInt(struct));
                else if (t == long.class) buf.putLong(f.getLong(struct));
                else if (t == float.class) buf.putFloat(f.getFloat(struct));
                else if (t == double.class) buf.putDouble(f.getDouble(struct));
                else if (t == boolean.class) buf.put((byte) (f.getBoolean(struct) ? 1 : 0));
                else buf.put((byte[]) f.get(struct));
            }
            return buf.array();
        } catch (IllegalAccessException e) {
            throw new StructException(e);
        }
    }

    /** Fills the struct's fields in order from the start of data. */
    public static void unpack(Object struct, byte[] data) throws StructException {
        ByteBuffer buf = ByteBuffer.wrap(data);
        try {
            for (Field f : fields(struct)) {
                Class<?> t = f.getType();
                if (t == byte.class) f.setByte(struct, buf.get());
                else if (t == short.class) f.setShort(struct, buf.getShort());
                else if (t == char.class) f.setChar(struct, buf.getChar());
                else if (t == int.class) f.setInt(struct, buf.getInt());
                else if (t == long.class) f.setLong(struct, buf.getLong());
                else if (t == float.class) f.setFloat(struct, buf.getFloat());
                else if (t == double.class) f.setDouble(struct, buf.getDouble());
                else if (t == boolean.class) f.setBoolean(struct, buf.get() != 0);
                else buf.get((byte[]) f.get(struct));
            }
        } catch (IllegalAccessException | BufferUnderflowException e) {
            throw new StructException(e);
        }
    }

    private static int size(Field f, Object struct) throws IllegalAccessException, StructException {
        Class<?> t = f.getType();
        if (t == byte.class || t == boolean.class) return 1;
        if (t == short.class || t == char.class) return 2;
        if (t == int.class || t == float.class) return 4;
        if (t == long.class || t == double.class) return 8;
        // Only primitives and non-null byte arrays have a size here; other arrays and nested
        // @StructClass fields throw, though javastruct packs them.
        if (t == byte[].class && f.get(struct) != null) return ((byte[]) f.get(struct)).length;
        throw new StructException("unsupported field " + f.getName());
    }

    private static List<Field> fields(Object struct) throws StructException {
        if (!struct.getClass().isAnnotationPresent(StructClass.class)) {
            throw new StructException("not a struct: " + struct.getClass().getName());
        }
        List<Field> fields = new ArrayList<Field>();
        for (Field f : struct.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(StructField.class)) {
                // Private fields are opened with setAccessible, where javastruct needs them public
                // or reached through getters and setters.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
        return fields;
    }
}
