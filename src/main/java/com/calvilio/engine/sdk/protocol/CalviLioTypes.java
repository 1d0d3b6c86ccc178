/*
 * Defines the one-byte tags that mark each value kind in the wire format, and keeps a static
 * two-way registry of custom types: code to class in CODE_MAP and class to code in TYPE_MAP,
 * filled only by registerCustomType. CalviLioProtocol uses the lookups here to choose a tag for a
 * class when writing, to choose a class for an array component when reading, and to pick a default
 * for null array elements. Both peers must register the same code for the same class before any
 * custom value is written or read, since the registry is the only link between a code and a class.
 */
package com.calvilio.engine.sdk.protocol;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 消息协议的类型标识定义及自定义类型注册
 */
public class CalviLioTypes {
    /** 自定义类型标识，具体的自定义类型必须在CODE_MAP/TYPE_MAP中进行注册 */
    public static final byte CUSTOM_TYPE            = 'S';
    /** 未定义（不可序列化）的类型 */
    public static final byte UNDEFINED              = (byte)-1;
    /**
     * Each tag is a single ASCII character written as one byte before its value. Tags must stay
     * distinct, because the decoder switches on them.
     */
    public static final byte NULL                   = '*';
    public static final byte BYTE                   = 'F';
    public static final byte BOOLEAN                = 'G';
    public static final byte SHORT                  = 'H';
    public static final byte INT                    = 'I';
    public static final byte LONG                   = 'J';
    public static final byte FLOAT                  = 'K';
    public static final byte DOUBLE                 = 'L';
    public static final byte CHAR                   = 'M';
    public static final byte STRING                 = 'N';
    public static final byte BYTE_ARRAY             = 'O';
    public static final byte ARRAY                  = 'P';
    public static final byte OBJECT_ARRAY           = 'Q';
    public static final byte MAP                    = 'R';


    /** 自定义类型定义保存 (key:byte,value:ICustomType.class) */
    @SuppressLint("UseSparseArrays") private static final Map<Byte, Class<?>> CODE_MAP = new HashMap<Byte, Class<?>>();

    /** 所有注册的CustomType集合，用于快速校验 */
    private static final Map<Class<?>, Byte> TYPE_MAP = new HashMap<Class<?>, Byte>();

    /**
     * 自定义类型的具体定义
     * 该类型用于自行实现序列化/反序列化操作，需要在使用之前完成注册，定义如下三项：
     * 1、一个byte的标识用于在通信过程中表明其类型
     * 2、一个ICustomType接口的实现，用于自定义信息的写入到通信体中
     * 3、自定义类型的class，用于反序列化时使用newInstance()进行类型还原，必须保证有无参构造函数，才可以正常使用
     **/
    public interface ICustomType {
        /**
         * 用于将其自定义类型的信息写入到网络数据对象中
         * 注：序列化后的数据长度不可超过255字节
         */
        byte[] serialize();

        /**
         * 用于将其对象信息从网络数据对象中读取出来，并生成自定义类型的对象
         */
        Object deserialize(byte[] pData);
    }


    /**
     * 注册自定义类型信息到协议层，标识或类型已注册时忽略
     * @param pTypeCode 自定义类型标识，byte类型
     * @param pType 自定义类型对象的Class对象，必须实现ICustomType
     */
    public static final void registerCustomType(byte pTypeCode, Class<?> pType) throws Exception {
        // The class must implement ICustomType, because serialization casts values to it and
        // decoding casts each new instance to it.
        if (pType == null || !ICustomType.class.isAssignableFrom(pType)) {
            throw new IllegalArgumentException("pType should not be null and must implements KOProtocol.ICustomType");
        }
        // The first registration wins: a later call with the same code or the same class is
        // silently ignored, which keeps the two maps exact inverses.
        if (CODE_MAP.containsKey(pTypeCode) || TYPE_MAP.containsKey(pType)) {
            return;
        }
        CODE_MAP.put(pTypeCode, pType);
        TYPE_MAP.put(pType, pTypeCode);
    }

    /**
     * 根据自定义类型标识，查找对应的类型的Class对象
     * @param pTypeCode 自定义类型标识
     * @return 自定义类型的Class对象
     */
    public static final Class<?> getCustomType(byte pTypeCode) {
        // Returns null for an unregistered code, which makes the protocol decode such a custom
        // value as null.
        return CODE_MAP.get(pTypeCode);
    }

    /**
     * 根据指定的类名，获取其自定义类型的标识
     * @param pType 要获取的自定义类的对象类型
     * @return 注册时分配的标识，返回-1表示该类型并未经过注册
     */
    public static final byte getCustomTypeCode(Class<?> pType) {
        // An unregistered class maps to UNDEFINED (-1); serializeCustomType treats any code at or
        // below -1 as not writable.
        return TYPE_MAP.containsKey(pType) ? TYPE_MAP.get(pType) : UNDEFINED;
    }

    /**
     * 根据指定的类对象，获取其类型标识
     * @param pType 要获取的对象类型
     * @return 类型标识，返回-1表示该类型不可用
     */
    public static final byte getTypeCode(Class<?> pType) {
        // Checks run in a fixed order: boxed and primitive scalars first, then String, then any
        // Map implementation, then arrays, and registered custom classes last. An array's tag
        // depends only on its component class: Byte[] gives BYTE_ARRAY, Object[] gives
        // OBJECT_ARRAY, and every other array, including byte[], int[] and String[], gives ARRAY.
        byte result = UNDEFINED;
        if (Byte.class.equals(pType) || byte.class.equals(pType)) {
            result = BYTE;
        } else if (Boolean.class.equals(pType) || boolean.class.equals(pType)) {
            result = BOOLEAN;
        } else if (Short.class.equals(pType) || short.class.equals(pType)) {
            result = SHORT;
        } else if (Integer.class.equals(pType) || int.class.equals(pType)) {
            result = INT;
        } else if (Long.class.equals(pType) || long.class.equals(pType)) {
            result = LONG;
        } else if (Float.class.equals(pType) || float.class.equals(pType)) {
            result = FLOAT;
        } else if (Character.class.equals(pType) || char.class.equals(pType)) {
            result = CHAR;
        } else if (Double.class.equals(pType) || double.class.equals(pType)) {
            result = DOUBLE;
        } else if (String.class.equals(pType)) {
            result = STRING;
        } else if (Map.class.equals(pType) || Map.class.isAssignableFrom(pType)) {
            result = MAP;
        } else if (pType.isArray()) {
            Class<?> componentType = pType.getComponentType();
            if (Byte.class.equals(componentType)) {
                result = BYTE_ARRAY;
            } else if (Object.class.equals(componentType)) {
                result = OBJECT_ARRAY;
            } else {
                result = ARRAY;
            }
        } else if (TYPE_MAP.containsKey(pType)) {
            result = CUSTOM_TYPE;
        }
        return result;
    }

    /**
     * 获取指定类型的默认初始化对象
     * @param pTypeCode 系统内建的类型标识 {@link #NULL}/{@link #BYTE}/{@link #BOOLEAN}/....
     * @param pType  如果pTypeCode为CUSTOM_TYPE需要指定该参数为类型的Class对象
     * @return 指定类型的对象实例，NULL及未知类型返回null，系统标准类型返回实例化对象，CUSTOM_TYPE返回newInstance()的结果，失败时返回null
     */
    public static final Object getTypeDefaultValue(byte pTypeCode, Class<?> pType) {
        // serializeArray calls this to fill null elements of a typed array. NULL and unknown codes
        // return null, which makes that caller throw.
        Object result = null;
        switch (pTypeCode) {
            case CalviLioTypes.NULL:
                break;
            case CalviLioTypes.BOOLEAN:
                result = false;
                break;
            case CalviLioTypes.BYTE:
                result = Byte.valueOf("0");
                break;
            case CalviLioTypes.SHORT:
                result = Short.valueOf("0");
                break;
            case CalviLioTypes.INT:
                result = 0;
                break;
            case CalviLioTypes.LONG:
                result = 0L;
                break;
            case CalviLioTypes.FLOAT:
                result = 0.0f;
                break;
            case CalviLioTypes.DOUBLE:
                result = 0d;
                break;
            case CalviLioTypes.CHAR:
                result = (char)0;
                break;
            case CalviLioTypes.STRING:
                result = "";
                break;
            case CalviLioTypes.BYTE_ARRAY:
                result = new Byte[0];
                break;
            case CalviLioTypes.ARRAY:
            case CalviLioTypes.OBJECT_ARRAY:
                result = new Object[0];
                break;
            case CalviLioTypes.MAP:
                result = new HashMap<Object, Object>();
                break;
            case CalviLioTypes.CUSTOM_TYPE:
                // Needs an accessible no-argument constructor. Any failure leaves null, and
                // serializeArray then rejects the array.
                try {
                    result = pType.newInstance();
                } catch (Exception e) {}
                break;
        }
        return result;
    }

    /**
     * Maps a tag to the element class used when decoding a typed array. Scalar tags give wrapper
     * classes, ARRAY and OBJECT_ARRAY give Object[], MAP gives HashMap, and CUSTOM_TYPE gives the
     * registered class or null. NULL and unknown tags return null, and deserializeArray then skips
     * building the array.
     */
    public static final Class<?> getTypeClass(byte pTypeCode, byte pCustomTypeCode) {
        Class<?> result = null;
        switch (pTypeCode) {
            case CalviLioTypes.NULL:
                break;
            case CalviLioTypes.BOOLEAN:
                result = Boolean.class;
                break;
            case CalviLioTypes.BYTE:
                result = Byte.class;
                break;
            case CalviLioTypes.SHORT:
                result = Short.class;
                break;
            case CalviLioTypes.INT:
                result = Integer.class;
                break;
            case CalviLioTypes.LONG:
                result = Long.class;
                break;
            case CalviLioTypes.FLOAT:
                result = Float.class;
                break;
            case CalviLioTypes.DOUBLE:
                result = Double.class;
                break;
            case CalviLioTypes.CHAR:
                result = Character.class;
                break;
            case CalviLioTypes.STRING:
                result = String.class;
                break;
            case CalviLioTypes.BYTE_ARRAY:
                result = Byte[].class;
                break;
            case CalviLioTypes.ARRAY:
            case CalviLioTypes.OBJECT_ARRAY:
                result = Object[].class;
                break;
            case CalviLioTypes.MAP:
                result = HashMap.class;
                break;
            case CalviLioTypes.CUSTOM_TYPE:
                result = CalviLioTypes.getCustomType(pCustomTypeCode);
                break;
        }
        return result;
    }
}
