/*
 * Encodes values into a compact tagged binary form on a DataOutputStream and decodes them back
 * from a ByteBuffer. serialize looks up each value's one-byte tag through
 * CalviLioTypes.getTypeCode and hands it to a per-type writer, which writes the tag only when
 * asked and then the payload. deserializeNextObject reads a tag, plus a custom code after
 * CUSTOM_TYPE, and deserialize hands off to the matching reader. Containers recurse: map entries
 * and Object[] elements carry their own tags, while typed-array elements share one component tag
 * written once. The reader must consume fields in exactly the order the writer emitted them, and
 * both sides depend on the same custom-type registrations in CalviLioTypes.
 */
package com.calvilio.engine.sdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @brief 消息协议的序列化/反序列化支持
 */
public class CalviLioProtocol {
    /** 校验读取到的长度不为负且不超过剩余数据量 */
    private static int checkLength(ByteBuffer pData, int pLength) {
        // Guards every length-prefixed read before allocating. A negative count, or a count larger
        // than the bytes left, throws BufferUnderflowException instead of creating an oversized
        // array. The value is returned unchanged so callers can use it inline.
        if (pLength < 0 || pLength > pData.remaining()) {
            throw new BufferUnderflowException();
        }
        return pLength;
    }

    /** 序列化一个空对象 */
    private static final void serializeNull(DataOutputStream pOut, boolean pNeedAppendType) throws IOException {
        // Null has no payload, so with pNeedAppendType false nothing at all is written.
        // serializeArray never sends a null here untagged, because it replaces null elements with
        // a default first.
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.NULL);
        }
    }

    /** 序列化一个byte元素 */
    private static final void serializeByte(DataOutputStream pOut, byte pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.BYTE);
        }
        pOut.writeByte(pValue);
    }

    /** 反序列化一个byte元素 */
    private static final byte deserializeByte(ByteBuffer pData) {
        return pData.get();
    }

    /** 序列化一个boolean元素 */
    private static final void serializeBoolean(DataOutputStream pOut, boolean pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.BOOLEAN);
        }
        // writeBoolean emits one byte, 1 or 0. The reader treats any non-zero byte as true, so
        // 0x02 also decodes as true.
        pOut.writeBoolean(pValue);
    }

    /** 反序列化一个boolean元素 */
    private static final boolean deserializeBoolean(ByteBuffer pData) {
        return pData.get() != 0;
    }

    /** 序列化一个short元素 */
    private static final void serializeShort(DataOutputStream pOut, short pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.SHORT);
        }
        pOut.writeShort(pValue);
    }

    /** 反序列化一个short元素 */
    private static final short deserializeShort(ByteBuffer pData) {
        return pData.getShort();
    }

    /** 序列化一个int元素 */
    private static final void serializeInt(DataOutputStream pOut, int pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.INT);
        }
        pOut.writeInt(pValue);
    }

    /** 反序列化一个int元素 */
    private static final int deserializeInt(ByteBuffer pData) {
        return pData.getInt();
    }

    /** 序列化一个long元素 */
    private static final void serializeLong(DataOutputStream pOut, long pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.LONG);
        }
        pOut.writeLong(pValue);
    }

    /** 反序列化一个long元素 */
    private static final long deserializeLong(ByteBuffer pData) {
        return pData.getLong();
    }

    /** 序列化一个float元素 */
    private static final void serializeFloat(DataOutputStream pOut, float pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.FLOAT);
        }
        pOut.writeFloat(pValue);
    }

    /** 反序列化一个float元素 */
    private static final float deserializeFloat(ByteBuffer pData) {
        return pData.getFloat();
    }

    /** 序列化一个double元素 */
    private static final void serializeDouble(DataOutputStream pOut, double pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.DOUBLE);
        }
        pOut.writeDouble(pValue);
    }

    /** 反序列化一个double元素 */
    private static final double deserializeDouble(ByteBuffer pData) {
        return pData.getDouble();
    }

    /** 序列化一个char元素 */
    private static final void serializeChar(DataOutputStream pOut, char pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.CHAR);
        }
        pOut.writeChar(pValue);
    }

    /** 反序列化一个char元素 */
    private static final char deserializeChar(ByteBuffer pData) {
        return pData.getChar();
    }

    /** 序列化一个String元素 */
    private static final void serializeString(DataOutputStream pOut, String pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.STRING);
        }
        // A null string is sent as the empty string, so it arrives as "" rather than null.
        // writeUTF emits a two-byte length and then modified UTF-8, and it throws
        // UTFDataFormatException when the encoding exceeds 65535 bytes.
        pOut.writeUTF(pValue == null ? "" : pValue);
    }

    /** 反序列化一个String元素 */
    private static final String deserializeString(ByteBuffer pData) {
        // The 2-byte prefix is read as unsigned, matching writeUTF, and the bytes are decoded
        // as the modified UTF-8 that writeUTF produces.
        int utfSize = pData.getShort() & 0xFFFF;
        // Example: the prefix bytes 0x00 0x05 give utfSize 5. If fewer than 5 bytes remain, the
        // read is rejected here rather than by a partial get.
        checkLength(pData, utfSize);
        // readUTF expects its own two-byte length first. The prefix that was just consumed from
        // the buffer is therefore rebuilt in front of the payload, in an array of 2 + 5 = 7 bytes
        // for size 5.
        byte[] utfByte = new byte[utfSize + 2];
        utfByte[0] = (byte) (utfSize >> 8);
        utfByte[1] = (byte) utfSize;
        pData.get(utfByte, 2, utfSize);

        try {
            // Malformed modified UTF-8 surfaces as an unchecked IllegalArgumentException wrapping
            // the IOException.
            return DataInputStream.readUTF(new DataInputStream(new ByteArrayInputStream(utfByte)));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 序列化一个byte数组对象 */
    private static final void serializeByteArray(DataOutputStream pOut, byte[] pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.BYTE_ARRAY);
        }
        // Byte arrays use a four-byte int length, unlike the two-byte counts of the other
        // containers.
        pOut.writeInt(pValue.length);
        pOut.write(pValue);
    }

    /** 序列化一个Byte数组对象，空元素写为0 */
    private static final void serializeByteArray(DataOutputStream pOut, Byte[] pValue, boolean pNeedAppendType) throws IOException {
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.BYTE_ARRAY);
        }
        pOut.writeInt(pValue.length);
        for (Byte item : pValue) {
            if (item == null) {
                // A null Byte is written as 0, so it decodes as 0 and the null is not preserved.
                pOut.writeByte(0);
            } else {
                pOut.writeByte(item);
            }
        }
    }

    /** 反序列化一个byte数组对象 */
    private static final byte[] deserializeByteArray(ByteBuffer pData) {
        // Reads the four-byte length written by either serializeByteArray overload and always
        // yields a primitive byte[].
        int byteSize = pData.getInt();
        checkLength(pData, byteSize);
        byte[] bytes = new byte[byteSize];
        pData.get(bytes);
        return bytes;
    }

    /** 序列化一个数组对象 */
    private static final void serializeArray(DataOutputStream pOut, Object pValue, boolean pNeedAppendType) throws IOException {
        // Only arrays are accepted; null or a non-array is rejected before any byte is written.
        if (pValue == null || !pValue.getClass().isArray()) {
            throw new UnsupportedOperationException("serializeArray : pValue must be a array!");
        }

        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.ARRAY);
        }

        // Layout: an optional ARRAY tag, a two-byte element count, the component tag, the custom
        // code when the component is a custom type, then each element with no tag of its own.
        // Example: Integer[]{1, 2} with its tag becomes 'P', 0x0002, 'I' and two four-byte ints,
        // 12 bytes in all.
        int size = Array.getLength(pValue);
        pOut.writeShort(size);
        Class<?> componentType = pValue.getClass().getComponentType();
        // The component class fixes the format of every element. An array whose component class
        // maps to UNDEFINED is therefore refused, even when it is empty.
        byte componentTypeCode = CalviLioTypes.getTypeCode(componentType);
        if (componentTypeCode == CalviLioTypes.UNDEFINED) {
            throw new RuntimeException("serializeArray : Can not sirialize object [" + componentType.getName() + "] type undefined");
        }
        pOut.writeByte(componentTypeCode);
        if (componentTypeCode == CalviLioTypes.CUSTOM_TYPE) {
            // 如果是自定义对象类型，则再序列化一下该对象的具体类型
            pOut.writeByte(CalviLioTypes.getCustomTypeCode(pValue.getClass().getComponentType()));
        }
        Object item = null;
        for (int i = 0; i < size; i++) {
            item = Array.get(pValue, i);
            // Untagged elements cannot express null, so a null element is replaced by the
            // component type's default, such as 0, false, "" or a new custom instance.
            // Integer[]{null} therefore arrives as Integer[]{0}.
            if (item == null) {
                item = CalviLioTypes.getTypeDefaultValue(componentTypeCode, componentType);
            }
            if (item == null) {
                // 空元素无法获得默认值时无法序列化
                throw new RuntimeException("serializeArray : Can not sirialize object [" + pValue + "] has null item that can not get a default value");
            }
            // false: the shared component tag written above already describes each element.
            serialize(pOut, item, false);
        }
    }

    /** 反序列化一个数组对象 */
    private static final Object deserializeArray(ByteBuffer pData) {
        Object result = null;
        // Mirrors serializeArray: the count, the component tag, then the custom code only when the
        // component tag is CUSTOM_TYPE.
        short size = pData.getShort();
        byte componentType = pData.get();
        byte componentCustomType = 0;
        if (componentType == CalviLioTypes.CUSTOM_TYPE) {
            componentCustomType = pData.get();
        }
        // The element class comes from getTypeClass, so primitive arrays come back as wrapper
        // arrays (an int[] sent arrives as Integer[]) and nested typed arrays come back as
        // Object[][]. A component tag with no class yields null after reading only the header.
        Class<?> componentClazz = CalviLioTypes.getTypeClass(componentType, componentCustomType);
        if (componentClazz != null) {
            // Bounds the allocation by the bytes left. The count is read as a signed short, so a
            // value such as 0x8000 becomes -32768 and is rejected here.
            checkLength(pData, size);
            result = Array.newInstance(componentClazz, size);
            for (int i = 0; i < size; i++) {
                // Each element is read with the shared component tag instead of a per-element tag,
                // matching the untagged writes.
                Array.set(result, i, deserialize(pData, componentType, componentCustomType));
            }
        }
        return result;
    }

    /** 序列化一个对象数组（Object[]）对象 */
    private static final void serializeObjectArray(DataOutputStream pOut, Object pValue, boolean pNeedAppendType) throws IOException {
        if (pValue == null || !pValue.getClass().isArray()) {
            throw new UnsupportedOperationException("serializeObjectArray : pValue must be a array!");
        }

        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.OBJECT_ARRAY);
        }

        // Layout: an optional OBJECT_ARRAY tag, a two-byte count, then every element with its own
        // tag, so mixed types and null entries survive the round trip. Example: {1, null} gives
        // 'Q', 0x0002, 'I', four int bytes, then the lone NULL tag '*', 9 bytes in all.
        int size = Array.getLength(pValue);
        pOut.writeShort(size);
        for (int i = 0; i < size; i++) {
            serialize(pOut, Array.get(pValue, i), true);
        }
    }

    /** 反序列化一个对象数组（Object[]）对象 */
    private static final Object[] deserializeObjectArray(ByteBuffer pData) {
        short size = pData.getShort();
        // Each element costs at least its tag byte, which makes comparing the count with the
        // remaining bytes a valid bound; a negative signed count also fails here.
        checkLength(pData, size);
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            // Every element is self-describing, so any tag, including NULL and nested containers,
            // is decoded through deserializeNextObject.
            result[i] = deserializeNextObject(pData);
        }
        return result;
    }

    /** 序列化一个哈希表，K/V都带类型标识进行序列化 */
    public static final void serializeHashMap(DataOutputStream pOut, Map<?, ?> pValue, boolean pNeedAppendType) throws IOException {
        // Public entry point for whole maps. Layout: an optional MAP tag, a two-byte entry count,
        // then each key followed by its value, both tagged, in the map's keySet iteration order.
        if (pNeedAppendType) {
            pOut.writeByte(CalviLioTypes.MAP);
        }
        pOut.writeShort(pValue.size());
        Set<?> keys = pValue.keySet();
        for (Object key : keys) {
            serialize(pOut, key, true);
            Object value = pValue.get(key);
            serialize(pOut, value, true);
        }
    }

    /** 反序列化一个哈希表 */
    private static final Map<Object, Object> deserializeHashMap(ByteBuffer pData) {
        // Always rebuilds a HashMap, whatever Map implementation was written, so the source map's
        // iteration order is not carried over.
        Map<Object, Object> result = new HashMap<Object, Object>();
        // A zero or negative count yields an empty map; a repeated key overwrites the earlier
        // value.
        short size = pData.getShort();

        Object key = null;
        for (int i = 0; i < size; i++) {
            // The key is read before its value because the writer emits each key immediately ahead
            // of its value.
            key = deserializeNextObject(pData);
            result.put(key, deserializeNextObject(pData));
        }
        return result;
    }

    /** 序列化一个自定义类型对象 */
    private static final void serializeCustomType(DataOutputStream pOut, Object pValue, boolean pNeedAppendType) {
        // Only codes stored by CalviLioTypes.registerCustomType are found. A result of -1 or
        // below, including a negative registered code, writes nothing at all, not even the tag.
        byte customTypeCode = CalviLioTypes.getCustomTypeCode(pValue.getClass());
        if (customTypeCode <= -1) {
            return; // 如果没有CustomType的注册记录，则无法序列化
        }
        // The value is cast to ICustomType; registerCustomType only accepts classes that implement
        // it.
        byte[] data = ((CalviLioTypes.ICustomType) pValue).serialize();
        if (data == null || data.length > 255) {
            throw new UnsupportedOperationException("CustomType [" + pValue + "].serialize() must return a non-null byte array, and its size must be less than 65535!");
        }
        try {
            // The tag and custom code come first only when the caller needs them; inside a typed
            // array the code was already written once for the whole array.
            if (pNeedAppendType) {
                pOut.writeByte(CalviLioTypes.CUSTOM_TYPE);
                pOut.writeByte(customTypeCode);
            }
            // The payload length is a two-byte prefix, which deserializeCustomType reads back as
            // unsigned.
            pOut.writeShort(data.length);
            pOut.write(data);
        } catch (IOException e) { }
    }

    /** 反序列化一个自定义类型对象 */
    private static final Object deserializeCustomType(ByteBuffer pData, byte pCustomType) {
        // An unregistered code returns null without reading the length or payload.
        Class<?> customType = CalviLioTypes.getCustomType(pCustomType);
        if (customType != null) {
            int dataSize = pData.getShort() & 0xFFFF;
            checkLength(pData, dataSize);
            byte[] buffer = new byte[dataSize];
            pData.get(buffer);
            try {
                // The result is whatever instance.deserialize returns, not necessarily the new
                // instance. Any exception while creating or decoding the instance yields null,
                // after the payload has been consumed.
                CalviLioTypes.ICustomType instance = (CalviLioTypes.ICustomType) customType.newInstance();
                return instance.deserialize(buffer);
            } catch (Exception e) { }
        }
        return null;
    }

    /** 将一个对象按其类型进行序列化操作 */
    private static final void serialize(DataOutputStream pOut, Object pValue, boolean pNeedAppendType) throws IOException {
        // A null value needs no type lookup; it becomes the NULL tag or nothing.
        if (pValue == null) {
            serializeNull(pOut, pNeedAppendType);
        } else {
            // getTypeCode decides the classification order, and this switch only routes each code
            // to its writer. A class that maps to UNDEFINED aborts with a RuntimeException before
            // anything is written for it.
            byte type = CalviLioTypes.getTypeCode(pValue.getClass());
            if (type == CalviLioTypes.UNDEFINED) {
                throw new RuntimeException("serializeArray : Can not sirialize object [" + pValue.getClass().getName() + "] type undefined");
            }
            switch (type) {
                case CalviLioTypes.BOOLEAN:
                    serializeBoolean(pOut, (Boolean) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.ARRAY:
                    serializeArray(pOut, pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.OBJECT_ARRAY:
                    serializeObjectArray(pOut, pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.BYTE:
                    serializeByte(pOut, (Byte) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.BYTE_ARRAY:
                    if (pValue instanceof byte[]) {
                        serializeByteArray(pOut, (byte[])pValue, pNeedAppendType);
                    } else if (pValue instanceof Byte[]) {
                        serializeByteArray(pOut, (Byte[])pValue, pNeedAppendType);
                    }
                    break;
                case CalviLioTypes.SHORT:
                    serializeShort(pOut, (Short) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.INT:
                    serializeInt(pOut, (Integer) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.LONG:
                    serializeLong(pOut, (Long) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.FLOAT:
                    serializeFloat(pOut, (Float) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.DOUBLE:
                    serializeDouble(pOut, (Double) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.CHAR:
                    serializeChar(pOut, (Character) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.STRING:
                    serializeString(pOut, (String) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.MAP:
                    serializeHashMap(pOut, (Map<?, ?>) pValue, pNeedAppendType);
                    break;
                case CalviLioTypes.CUSTOM_TYPE:
                    serializeCustomType(pOut, pValue, pNeedAppendType);
                    break;
            }
        }
    }

    /** 读取类型标识并反序列化下一个对象 */
    public static final Object deserializeNextObject(ByteBuffer pData) {
        // Public decode entry point. It reads one tag byte, plus the custom code when the tag is
        // CUSTOM_TYPE, then the payload. Repeated calls on the same buffer read consecutive
        // values, because each call advances the position past what it decodes.
        byte type = pData.get();
        byte customType = 0;
        if (type == CalviLioTypes.CUSTOM_TYPE) {
            customType = pData.get();
        }
        Object result = deserialize(pData, type, customType);
        return result;
    }

    /** 根据类型标识进行反序列化操作，未知类型返回null */
    private static final Object deserialize(ByteBuffer pData, byte pType, byte pCustomType) {
        Object result = null;
        // NULL and any tag without a case give null without consuming further bytes.
        switch (pType) {
            case CalviLioTypes.BOOLEAN:
                result = deserializeBoolean(pData);
                break;
            case CalviLioTypes.BYTE:
                result = deserializeByte(pData);
                break;
            case CalviLioTypes.BYTE_ARRAY:
                result = deserializeByteArray(pData);
                break;
            case CalviLioTypes.SHORT:
                result = deserializeShort(pData);
                break;
            case CalviLioTypes.INT:
                result = deserializeInt(pData);
                break;
            case CalviLioTypes.LONG:
                result = deserializeLong(pData);
                break;
            case CalviLioTypes.FLOAT:
                result = deserializeFloat(pData);
                break;
            case CalviLioTypes.DOUBLE:
                result = deserializeDouble(pData);
                break;
            case CalviLioTypes.CHAR:
                result = deserializeChar(pData);
                break;
            case CalviLioTypes.STRING:
                result = deserializeString(pData);
                break;
            case CalviLioTypes.MAP:
                result = deserializeHashMap(pData);
                break;
            case CalviLioTypes.ARRAY:
                result = deserializeArray(pData);
                break;
            case CalviLioTypes.OBJECT_ARRAY:
                result = deserializeObjectArray(pData);
                break;
            case CalviLioTypes.CUSTOM_TYPE:
                result = deserializeCustomType(pData, pCustomType);
                break;
        }
        return result;
    }
}
