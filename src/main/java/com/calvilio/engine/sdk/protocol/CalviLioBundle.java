/*
 * A string-keyed container of boxed primitives, arrays, strings, maps and registered custom-type
 * objects that can be turned into bytes and back. Typed put methods store values as given into one
 * HashMap. Typed getters cast them back, rebuilding primitive arrays from boxed ones, and fall
 * back to a default or null when the key is missing or holds another type. serialize hands the
 * whole map to CalviLioProtocol.serializeHashMap, and deserialize reads one object with
 * CalviLioProtocol.deserializeNextObject and copies its entries in when it is a Map.
 */
package com.calvilio.engine.sdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 可序列化为字节数组的键值容器
 *
 */
public class CalviLioBundle {
    /**
     * Single store shared by every put, get, putAll and serialize; a later put under the same key
     * replaces the earlier value whatever its type, so getters must match the type of the last
     * put.
     */
    private Map<String, Object> mMap = new HashMap<>();

    /**
     * 复制
     *
     * @param pBundle 待复制的对象
     */
    public void putAll(CalviLioBundle pBundle) {
        // Copies the entries of pBundle into this bundle, overwriting equal keys; HashMap.putAll
        // copies references, so arrays and maps stay shared between both bundles.
        mMap.putAll(pBundle.mMap);
    }

    public void putByte(String pKey, byte pValue) {
        // Autoboxed to Byte, the exact wrapper that getByte casts back to.
        mMap.put(pKey, pValue);
    }

    public void putByteArray(String pKey, byte[] pValue) {
        mMap.put(pKey, pValue);
    }

    /**
     * Byte[] is kept boxed; getByteArray unboxes it into a new byte[] on each read.
     */
    public void putByteArray(String pKey, Byte[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putBoolean(String pKey, boolean pValue) {
        mMap.put(pKey, pValue);
    }

    public void putBooleanArray(String pKey, boolean[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putShort(String pKey, short pValue) {
        mMap.put(pKey, pValue);
    }

    public void putShortArray(String pKey, short[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putInt(String pKey, int pValue) {
        mMap.put(pKey, pValue);
    }

    public void putIntArray(String pKey, int[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putLong(String pKey, long pValue) {
        mMap.put(pKey, pValue);
    }

    public void putLongArray(String pKey, long[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putFloat(String pKey, float pValue) {
        mMap.put(pKey, pValue);
    }

    public void putFloatArray(String pKey, float[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putDouble(String pKey, double pValue) {
        mMap.put(pKey, pValue);
    }

    public void putDoubleArray(String pKey, double[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putChar(String pKey, char pValue) {
        mMap.put(pKey, pValue);
    }

    public void putCharArray(String pKey, char[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putString(String pKey, String pValue) {
        mMap.put(pKey, pValue);
    }

    public void putStringArray(String pKey, String[] pValue) {
        mMap.put(pKey, pValue);
    }

    public void putArray(String pKey, Object[] pValue) {
        // Null is rejected here, while the scalar and single-array puts accept null, which every
        // getter then treats like a missing key.
        if (pValue == null) {
            throw new RuntimeException("putArray : array value must not be null");
        }

        mMap.put(pKey, pValue);
    }

    /**
     * The component type must be registered as a custom type.
     */
    public void putArray(String pKey, CalviLioTypes.ICustomType[] pValue) {
        if (pValue == null) {
            throw new RuntimeException(
                    "putArray : array value must not be null");
        }

        // Runtime component type of the array, e.g. Foo.class for a Foo[] even when declared as
        // ICustomType[]; the registry returns -1 for an unregistered class and the array is
        // rejected before it is stored.
        Class componentClazz = pValue.getClass().getComponentType();
        int ct = CalviLioTypes.getCustomTypeCode(componentClazz);
        if (ct == -1) {
            throw new RuntimeException("putArray : " + componentClazz.getName()
                    + " must register as a CustomType, see KOTypes.registerCustomType() ");
        }

        mMap.put(pKey, pValue);
    }

    /**
     * The value's class must be registered as a custom type.
     */
    public void putCustomType(String pKey, CalviLioTypes.ICustomType pValue) {
        // Uses the runtime class of the value, so a null pValue throws NullPointerException here
        // before anything is stored.
        Class clazz = pValue.getClass();
        int ct = CalviLioTypes.getCustomTypeCode(clazz);
        if (ct == -1) {
            throw new RuntimeException("putArray : " + clazz.getName()
                    + " must register as a CustomType, see KOTypes.registerCustomType() ");
        }

        mMap.put(pKey, pValue);
    }

    public void putHashMap(String pKey, Map<?, ?> pValue) {
        if (pValue == null) {
            throw new RuntimeException("putHashMap : map value must not be null");
        }

        // Raw cast keeps the map object itself; later changes to it are visible in this bundle and
        // in what serialize writes.
        mMap.put(pKey, (Map) pValue);
    }

    /**
     * Byte
     */
    public byte getByte(String pKey) {
        // Missing key, or a stored null, gives 0.
        return getByte(pKey, (byte) 0);
    }

    /**
     * Byte  Use as default if null.
     */
    public byte getByte(String pKey, byte pDefaultValue) {
        // Null means either the key was never put or was put with a null value; both take the
        // default.
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }
        try {
            // The cast needs exactly a Byte: after putInt("k", 5), getByte("k") throws
            // ClassCastException here, is caught, and returns the default 0 without widening or
            // narrowing.
            return ((Byte) o).byteValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Byte", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    /**
     * Accepts either a stored Byte[] or byte[]; no default overload exists, so a missing key
     * returns null.
     */
    public byte[] getByteArray(String pKey) {
        Object o = mMap.get(pKey);

        byte[] rv = null;
        // Boxed array branch builds a new primitive array of equal length, e.g. Byte[]{1,2}
        // becomes byte[]{1,2}.
        if (o != null && o.getClass().isArray()
                && Byte.class.equals(o.getClass().getComponentType())) {
            Byte[] array = (Byte[]) o;
            rv = new byte[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                // A stored byte[] is returned as the same array, not a copy; casting null
                // succeeds, so a missing key yields null with no warning, and any other type lands
                // in the catch and also yields null.
                rv = (byte[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "byte[]", e);
            }
        }
        return rv;
    }

    /**
     * boolean
     */
    public boolean getBoolean(String pKey) {
        return getBoolean(pKey, false);
    }

    /**
     * boolean   Use as default if null.
     */
    public boolean getBoolean(String pKey, boolean pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // Same exact-type rule as getByte: only a stored Boolean unboxes, anything else
            // returns pDefaultValue.
            return (((Boolean) o)).booleanValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Boolean", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public boolean[] getBooleanArray(String pKey) {
        Object o = mMap.get(pKey);

        boolean[] rv = null;
        // Boolean[] stored via putArray is unboxed element by element into a fresh boolean[].
        if (o != null && o.getClass().isArray() && Boolean.class.equals(o.getClass().getComponentType())) {
            Boolean[] array = (Boolean[]) o;
            rv = new boolean[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (boolean[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "boolean[]", e);
            }
        }
        return rv;
    }

    /**
     * short
     */
    public short getShort(String pKey) {
        return getShort(pKey, (short) 0);
    }

    /**
     * short  Use as default if null.
     */
    public short getShort(String pKey, short pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // Only a Short matches; a stored Integer or Byte is not converted and the default is
            // returned.
            return ((Short) o).shortValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Short", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public short[] getShortArray(String pKey) {
        Object o = mMap.get(pKey);

        short[] rv = null;
        if (o != null && o.getClass().isArray()
                && Short.class.equals(o.getClass().getComponentType())) {
            Short[] array = (Short[]) o;
            rv = new short[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (short[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "short[]", e);
            }
        }

        return rv;
    }

    /**
     * int
     */
    public int getInt(String pKey) {
        // Missing key gives 0, so a stored 0 and an absent key look the same to callers.
        return getInt(pKey, 0);
    }

    /**
     * int   Use as default if null.
     */
    public int getInt(String pKey, int pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            return ((Integer) o).intValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Integer", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public int[] getIntArray(String pKey, int[] pValue) {
        Object o = mMap.get(pKey);

        int[] rv = null;
        // Integer[] stored through putArray is rebuilt as a new int[]; a stored int[] is returned
        // by the cast below.
        if (o != null && o.getClass().isArray() && Integer.class.equals(o.getClass().getComponentType())) {
            Integer[] array = (Integer[]) o;
            rv = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (int[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "int[]", e);
            }
        }
        return rv;
    }

    /**
     * long
     */
    public long getLong(String pKey) {
        // The int literal 0 widens to 0L for the default.
        return getLong(pKey, 0);
    }

    /**
     * long   Use as default if null.
     */
    public long getLong(String pKey, long pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // Only a stored Long matches; putInt("k", 7) followed by getLong("k") returns 0, not
            // 7.
            return ((Long) o).longValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Long", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public long[] getLongArray(String pKey, long[] pValue) {
        Object o = mMap.get(pKey);

        long[] rv = null;
        if (o != null && o.getClass().isArray() && Long.class.equals(o.getClass().getComponentType())) {
            Long[] array = (Long[]) o;
            rv = new long[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (long[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "long[]", e);
            }
        }
        return rv;
    }

    /**
     * float
     */
    public float getFloat(String pKey) {
        return getFloat(pKey, 0f);
    }

    /**
     * float   Use as default if null.
     */
    public float getFloat(String pKey, float pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }
        try {
            // A stored Double is not narrowed: putDouble then getFloat returns the default.
            return ((Float) o).floatValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Float", pDefaultValue, e);
            return pDefaultValue;
        }

    }

    public float[] getFloatArray(String pKey) {
        Object o = mMap.get(pKey);

        float[] rv = null;
        if (o != null && o.getClass().isArray() && Float.class.equals(o.getClass().getComponentType())) {
            Float[] array = (Float[]) o;
            rv = new float[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (float[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "float[]", e);
            }
        }
        return rv;
    }

    public double getDouble(String pKey) {
        // The float 0f widens to 0.0 as the default.
        return getDouble(pKey, 0f);
    }

    /**
     * double   Use as default if null.
     */
    public double getDouble(String pKey, double pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // A stored Float is not widened; putFloat then getDouble returns the default.
            return ((Double) o).doubleValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Double", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public double[] getDoubleArray(String pKey, double[] pValue) {
        Object o = mMap.get(pKey);

        double[] rv = null;
        if (o != null && o.getClass().isArray() && Double.class.equals(o.getClass().getComponentType())) {
            Double[] array = (Double[]) o;
            rv = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (double[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "double[]", e);
            }
        }
        return rv;
    }

    /**
     * char
     */
    public char getChar(String pKey) {
        return getChar(pKey, (char) 0);
    }

    /**
     * char   Use as default if null.
     */
    public char getChar(String pKey, char pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // Only a Character matches; a stored Integer code is not converted.
            return ((Character) o).charValue();
        } catch (Exception e) {
            typeWarning(pKey, o, "Character", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public char[] getCharArray(String pKey, char[] pValue) {
        Object o = mMap.get(pKey);

        char[] rv = null;
        if (o != null && o.getClass().isArray() && Character.class.equals(o.getClass().getComponentType())) {
            Character[] array = (Character[]) o;
            rv = new char[array.length];
            for (int i = 0; i < array.length; i++) {
                rv[i] = array[i];
            }
        } else {
            try {
                rv = (char[]) o;
            } catch (Exception e) {
                typeWarning(pKey, o, "char[]", e);
            }
        }
        return rv;
    }

    /**
     * String
     */
    public String getString(String pKey) {
        // Missing key returns an empty string rather than null.
        return getString(pKey, "");
    }

    /**
     * String   Use as default if null.
     */
    public String getString(String pKey, String pDefaultValue) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return pDefaultValue;
        }

        try {
            // A non-String value, such as a boxed Integer, throws ClassCastException here and the
            // default is returned.
            return (String) o;
        } catch (Exception e) {
            typeWarning(pKey, o, "String", pDefaultValue, e);
            return pDefaultValue;
        }
    }

    public String[] getStringArray(String pKey) {
        String[] rv = null;
        Object o = mMap.get(pKey);
        if (o == null) {
            return null;
        }

        try {
            // Needs a runtime String[]; an Object[] holding only strings fails the cast and null
            // is returned.
            rv = (String[]) o;
        } catch (Exception e) {
            typeWarning(pKey, o, "String[]", e);
        }

        return rv;
    }

    /**
     * Array
     */
    public Object[] getArray(String pKey, Object[] pValue) {
        Object[] rv = null;
        Object o = mMap.get(pKey);
        if (o == null) {
            return null;
        }

        try {
            // Any reference-type array passes, including String[] and custom-type arrays, while
            // primitive arrays such as int[] fail and return null.
            rv = (Object[]) o;
        } catch (Exception e) {
            typeWarning(pKey, o, "Object[]", e);
        }

        return rv;
    }

    /**
     * CustomType Array
     */
    public <T> T[] getCustomTypeArray(String pKey, Class<T> pToClass) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return null;
        }

        T[] node = null;
        try {
            // Unchecked cast erases to Object[], so any reference-type array passes even if its
            // elements are not T; a mismatch surfaces only as ClassCastException where the caller
            // assigns the result. pToClass is used only in the warning text.
            node = (T[]) o;
        } catch (Exception e) {
            typeWarning(pKey, o, pToClass.getName(), e);
        }

        return node;
    }

    public <T> T getCustomType(String pKey, Class<T> pToClass) {
        Object o = mMap.get(pKey);
        if (o == null) {
            return null;
        }

        T node = null;
        try {
            // Erased cast performs no check at all, so this catch is not reached by a wrong type;
            // the caller's assignment is where a mismatch fails.
            node = (T) o;
        } catch (Exception e) {
            typeWarning(pKey, o, pToClass.getName(), e);
        }

        return node;
    }

    /**
     * Map<?,?>
     */
    public Map<?, ?> getHashMap(String pKey) {
        // A stored Map from putHashMap is returned as the same object, not a copy.
        Map<?, ?> rv = null;
        Object o = mMap.get(pKey);
        if (o == null) {
            return null;
        }

        try {
            rv = (Map<?, ?>) o;
        } catch (Exception e) {
            typeWarning(pKey, o, "Map<?,?>", e);
        }

        return rv;
    }

    // Builds the warning text but does not output it anywhere.
    private void typeWarning(String key, Object o, String wantedType,
                             Object defaultReturn, Exception e) {
        // Every caller reaches this only after a failed cast, which a null cannot cause, so o is
        // non-null and getClass is defined; callers only ever see the default or null.
        new StringBuilder().append("Key ").append(key).append(" expected ").append(wantedType)
                .append(" but value was a ").append(o.getClass().getName()).append(".  The default value ")
                .append(defaultReturn).append(" was returned.");
    }

    private void typeWarning(String key, Object o, String wantedType,
                             Exception e) {
        // Array and object getters have no caller default, so "<null>" stands in as the text for
        // the null they return.
        typeWarning(key, o, wantedType, "<null>", e);
    }

    public byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream msg = new DataOutputStream(baos);

        try {
            // Writes the whole map into the in-memory buffer behind msg; the bytes written so far
            // are what the method returns.
            CalviLioProtocol.serializeHashMap(msg, mMap, true);
        } catch (IOException e) {
        }

        // Each call returns a new array, so the caller may keep or change it without affecting the
        // bundle.
        return baos.toByteArray();
    }

    public static final CalviLioBundle deserialize(byte[] pData) {
        CalviLioBundle node = new CalviLioBundle();

        // Decoding starts at offset 0 of pData; only the first object is read, and any bytes after
        // it are ignored.
        ByteBuffer in = ByteBuffer.wrap(pData);
        Object obj = CalviLioProtocol.deserializeNextObject(in);
        // A decoded object that is not a Map leaves the new bundle empty; the equals test is
        // already covered by isAssignableFrom.
        if (Map.class.equals(obj.getClass()) || Map.class.isAssignableFrom(obj.getClass())) {
            // Unchecked cast takes the decoded map's keys as strings; its entries become the fresh
            // bundle's contents, which only this call holds.
            node.mMap.putAll((Map<String, Object>) obj);
        }

        return node;
    }

}
