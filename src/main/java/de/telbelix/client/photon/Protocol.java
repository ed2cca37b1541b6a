package de.telbelix.client.photon;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Protocol {
    static TypedHashMap<Byte, CustomType> CodeDict = new TypedHashMap(Byte.class, CustomType.class);
    static TypedHashMap<Class<?>, CustomType> TypeDict = new TypedHashMap(Class.class, CustomType.class);

    public static Object constructArray(char typeCode, short size) {
        return Array.newInstance(getTypeOfCode((byte) typeCode), size);
    }

    public static Object deserialize(ByteBuffer in) {
        return deserialize(in, (char) in.get());
    }

    public static Object deserialize(ByteBuffer in, char type) {
        Object retVal;
        switch (type) {
            case 'y':
                retVal = deserializeArray(in);
                break;
            case 'x':
                retVal = deserializeByteArray(in);
                break;
            case 'c':
                retVal = deserializeCustom(in, in.get());
                break;
            case 'D':
                retVal = deserializeTypedHashMap(in);
                break;
            case 'a':
                retVal = deserializeStringArray(in);
                break;
            case 'b':
                retVal = in.get();
                break;
            case 'd':
                retVal = in.getDouble();
                break;
            case 'e':
                retVal = deserializeEventData(in);
                break;
            case 'f':
                retVal = in.getFloat();
                break;
            case 'h':
                retVal = deserializeHashMap(in);
                break;
            case 'i':
                retVal = in.getInt();
                break;
            case 'k':
                retVal = in.getShort();
                break;
            case 'l':
                retVal = in.getLong();
                break;
            case 'n':
                retVal = deserializeIntArray(in);
                break;
            case 'o':
                retVal = in.get() != (byte) 0;
                break;
            case 'p':
                retVal = deserializeOperationResponse(in);
                break;
            case 'q':
                retVal = deserializeOperationRequest(in);
                break;
            case 's':
                retVal = deserializeString(in);
                break;
            case 'v':
                retVal = deserializeVector(in);
                break;
            case 'z':
                retVal = deserializeObjectArray(in);
                break;
            case '\u000c':
                retVal = in.getFloat();
                break;
            case '*':
                retVal = null;
                break;
            case '\u0000':
                retVal = null;
                break;
            default:
                throw new RuntimeException("Unsupported value type: " + (byte) type);
        }
        return retVal;
    }

    private static int checkLength(ByteBuffer in, int size, int elementSize) {
        if (size < 0 || (long) size * elementSize > in.remaining()) {
            throw new RuntimeException("Invalid length: " + size);
        }
        return size;
    }

    private static Object deserializeArray(ByteBuffer in) {
        int size = checkLength(in, in.getShort(), 0);

        char type = (char) in.get();
        Object arr = null;
        if (type == 'y') {
            Object first = size > 0 ? deserializeArray(in) : new Object[0];
            Class arrType = first.getClass();
            arr = Array.newInstance(arrType, size);
            if (size > 0) {
                Array.set(arr, 0, first);
            }
            for (int i = 1; i < size; i++) {
                Array.set(arr, i, deserializeArray(in));
            }
        } else if (type == 'x') {
            arr = Array.newInstance(byte[].class, size);
            for (int i = 0; i < size; i++) {
                Array.set(arr, i, deserializeByteArray(in));
            }
        } else if (type == 'c') {
            byte customTypeCode = in.get();
            if (CodeDict.containsKey(customTypeCode)) {
                try {
                    CustomType customType = (CustomType) CodeDict.get(customTypeCode);
                    arr = Array.newInstance(customType.Type, size);
                    for (int i = 0; i < size; i++) {
                        short bufferSize = in.getShort();
                        checkLength(in, bufferSize, 1);
                        byte[] buffer = new byte[bufferSize];
                        in.get(buffer, 0, bufferSize);
                        Array.set(arr, i, customType.DeserializeFunction.invoke(null, new Object[]{buffer}));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } else {
            arr = constructArray((char) type, (short) size);
            for (int i = 0; i < size; i++) {
                Array.set(arr, i, deserialize(in, (char) type));
            }
        }
        return arr;
    }

    private static byte[] deserializeByteArray(ByteBuffer in) {
        int size = checkLength(in, in.getInt(), 1);
        byte[] retVal = new byte[size];
        in.get(retVal, 0, size);
        return retVal;
    }

    private static Object deserializeCustom(ByteBuffer in, byte customTypeCode) {
        Object retVal = null;
        short dataSize = in.getShort();
        if (dataSize > (short) 0) {
            checkLength(in, dataSize, 1);
            byte[] buffer = new byte[dataSize];
            in.get(buffer, 0, dataSize);
            if (CodeDict.containsKey(customTypeCode)) {
                CustomType customType = (CustomType) CodeDict.get(customTypeCode);
                try {
                    retVal = customType.DeserializeFunction.invoke(null, new Object[]{buffer});
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return retVal;
    }

    public static EventData deserializeEventData(ByteBuffer in) {
        EventData retVal = new EventData();
        retVal.Code = Byte.valueOf(in.get());
        if (retVal.Code.byteValue() == (byte) 104) {
            retVal.Parameters = deserializeParameters(in);
        } else {
            retVal.Parameters = deserializeParameters(in);
        }
        return retVal;
    }

    public static HashMap<?, ?> deserializeHashMap(ByteBuffer in) {
        int size = in.getShort();
        HashMap<Object, Object> hashTable = new HashMap();

        for (int i = 0; i < size; i++) {
            Object key = deserialize(in);
            Object value = deserialize(in);
            hashTable.put(key, value);
        }

        return hashTable;
    }

    private static int[] deserializeIntArray(ByteBuffer in) {
        int size = checkLength(in, in.getInt(), 4);
        int[] retVal = new int[size];
        for (int i = 0; i < size; i++) {
            retVal[i] = in.getInt();
        }
        return retVal;
    }

    private static Object[] deserializeObjectArray(ByteBuffer in) {
        short size = in.getShort();
        checkLength(in, size, 1);
        Object[] arr = new Object[size];
        for (int i = 0; i < size; i++) {
            arr[i] = deserialize(in, (char) in.get());
        }
        return arr;
    }

    public static OperationRequest deserializeOperationRequest(ByteBuffer in) {
        OperationRequest retVal = new OperationRequest();
        retVal.OperationCode = in.get();
        retVal.Parameters = deserializeParameters(in);
        return retVal;
    }

    public static OperationResponse deserializeOperationResponse(ByteBuffer in) {
        OperationResponse retVal = new OperationResponse();
        retVal.OperationCode = in.get();
        retVal.ReturnCode = in.getShort();
        retVal.DebugMessage = (String) deserialize(in);
        retVal.Parameters = deserializeParameters(in);
        return retVal;
    }

    public static TypedHashMap<Byte, Object> deserializeParameters(ByteBuffer in) {
        TypedHashMap<Byte, Object> parameters = new TypedHashMap(Byte.class, Object.class);
        short size = in.getShort();
        for (int i = 0; i < size; i++) {
            byte key = in.get();
            Object value = deserialize(in);
            parameters.put(key, value);
        }
        return parameters;
    }

    private static String deserializeString(ByteBuffer in) {
        int size = checkLength(in, in.getShort(), 1);
        byte[] buffer = new byte[size];
        in.get(buffer);
        return new String(buffer);
    }

    private static String[] deserializeStringArray(ByteBuffer in) {
        short size = in.getShort();
        checkLength(in, size, 2);
        String[] arr = new String[size];
        for (int i = 0; i < size; i++) {
            arr[i] = deserializeString(in);
        }
        return arr;
    }

    private static TypedHashMap<Object, Object> deserializeTypedHashMap(ByteBuffer in) {
        char keyType = (char) in.get();
        char valueType = (char) in.get();
        short size = in.getShort();
        // a type code of 0 or '*' means every entry carries its own type code
        boolean keyTypeDynamic = false;
        boolean valueTypeDynamic = false;
        if (keyType == '*' || keyType == '\u0000') {
            keyTypeDynamic = true;
        }
        if (valueType == '*' || valueType == '\u0000') {
            valueTypeDynamic = true;
        }
        TypedHashMap<Object, Object> hashTable = new TypedHashMap(getTypeOfCode((byte) keyType), getTypeOfCode((byte) valueType));
        for (int i = 0; i < size; i++) {
            char keyType2;
            if (keyTypeDynamic) {
                keyType2 = (char) in.get();
            } else {
                keyType2 = keyType;
            }
            Object key = deserialize(in, (char) keyType2);
            char valueType2;
            if (valueTypeDynamic) {
                valueType2 = (char) in.get();
            } else {
                valueType2 = valueType;
            }
            Object value = deserialize(in, (char) valueType2);
            hashTable.put(key, value);
        }
        return hashTable;
    }

    private static Vector<?> deserializeVector(ByteBuffer in) {
        int size = checkLength(in, in.getShort(), 0);
        char type = (char) in.get();
        Vector<Object> vector = new Vector(size);
        for (int i = 0; i < size; i++) {
            vector.add(deserialize(in, type));
        }
        return vector;
    }

    private static char getCodeOfType(Class<?> type) {
        int retVal = 0;
        if (type.equals(Byte.class) || type.equals(Byte.TYPE)) {
            retVal = 98;
        } else if (type.equals(Short.class) || type.equals(Short.TYPE)) {
            retVal = 107;
        } else if (type.equals(Integer.class) || type.equals(Integer.TYPE)) {
            retVal = 105;
        } else if (type.equals(Long.class) || type.equals(Long.TYPE)) {
            retVal = 108;
        } else if (type.equals(String.class)) {
            retVal = 115;
        } else if (type.equals(Boolean.class) || type.equals(Boolean.TYPE)) {
            retVal = 111;
        } else if (type.equals(Float.class) || type.equals(Float.TYPE)) {
            retVal = 102;
        } else if (type.equals(Double.class) || type.equals(Double.TYPE)) {
            retVal = 100;
        } else if (type.equals(HashMap.class)) {
            retVal = 104;
        } else if (type.isArray()) {
            Class<?> componentType = type.getComponentType();
            if (componentType.equals(Byte.class) || componentType.equals(Byte.TYPE)) {
                retVal = 120;
            } else {
                retVal = 121;
            }
        } else if (type.equals(TypedHashMap.class)) {
            retVal = 68;
        } else if (type.equals(EventData.class)) {
            retVal = 101;
        } else if (type.equals(OperationRequest.class)) {
            retVal = 113;
        } else if (type.equals(OperationResponse.class)) {
            retVal = 112;
        }
        return (char) retVal;
    }

    private static Class<?> getTypeOfCode(byte code) {
        Class<?> type = code == (byte) 98 ? Byte.class
                : code == (byte) 107 ? Short.class
                : code == (byte) 105 ? Integer.class
                : code == (byte) 108 ? Long.class
                : code == (byte) 115 ? String.class
                : code == (byte) 111 ? Boolean.class
                : code == (byte) 102 ? Float.class
                : code == (byte) 100 ? Double.class
                : code == (byte) 110 ? Integer[].class
                : code == (byte) 120 ? Byte[].class
                : code == (byte) 121 ? Array.class
                : code == (byte) 122 ? Object[].class
                : code == (byte) 97 ? String[].class
                : code == (byte) 42 ? Object.class
                : code == (byte) 104 ? HashMap.class
                : code == (byte) 68 ? TypedHashMap.class
                : code == (byte) 0 ? Object.class
                : code == (byte) 101 ? EventData.class
                : code == (byte) 113 ? OperationRequest.class
                : code == (byte) 112 ? OperationResponse.class
                : code == (byte) 99 ? CustomType.class
                : null;
        if (type == null) {
            System.out.println("missing type: " + code);
            throw new RuntimeException("deserialize(): " + code);
        }
        return type;
    }

    private static void serialize(DataOutputStream dout, Object obj, boolean setType) throws IOException {
        if (obj == null) {
            dout.writeByte((byte) 42);
        } else if (obj.getClass().isPrimitive()) {
            throw new UnsupportedOperationException("Primitive types are not allowed! Please use same wrap classes instead (Short for short, Integer for int etc).");
        } else if (obj instanceof String) {
            serializeString(dout, (String) obj, setType);
        } else if (obj instanceof HashMap) {
            serializeHashMap(dout, (HashMap) obj, setType);
        } else if (obj instanceof TypedHashMap) {
            serializeTypedHashMap(dout, (TypedHashMap) obj, setType);
        } else if (obj instanceof Boolean) {
            serializeBoolean(dout, (Boolean) obj, setType);
        } else if (obj instanceof Byte) {
            serializeByte(dout, (Byte) obj, setType);
        } else if (obj instanceof Short) {
            serializeShort(dout, (Short) obj, setType);
        } else if (obj instanceof Integer) {
            serializeInteger(dout, (Integer) obj, setType);
        } else if (obj instanceof Long) {
            serializeLong(dout, (Long) obj, setType);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof int[]) {
                serializeIntArray(dout, (int[]) obj, setType);
            } else if (obj instanceof byte[]) {
                serializeByteArray(dout, (byte[]) obj, setType);
            } else if (obj.getClass().getComponentType().equals(Byte.class)) {
                serializeByteArray(dout, (Byte[]) obj, setType);
            } else if (obj.getClass().getComponentType().isPrimitive()) {
                throw new UnsupportedOperationException("Primitive types are not allowed! Please use same wrap classes instead (Short for short, Integer for int etc). " + obj.getClass().toString() + " " + obj.getClass().getComponentType().toString());
            } else if (obj.getClass().getComponentType().equals(Object.class)) {
                serializeObjectArray(dout, (Object[]) obj, setType);
            } else {
                serializeArray(dout, obj, setType);
            }
        } else if (obj instanceof Float) {
            serializeFloat(dout, (Float) obj, setType);
        } else if (obj instanceof Double) {
            serializeDouble(dout, (Double) obj, setType);
        } else if (obj instanceof EventData) {
            serializeEventData(dout, (EventData) obj, setType);
        } else if (obj instanceof OperationRequest) {
            serializeOperationRequest(dout, (OperationRequest) obj, setType);
        } else if (obj instanceof OperationResponse) {
            serializeOperationResponse(dout, (OperationResponse) obj, setType);
        } else if (!serializeCustom(dout, obj)) {
            throw new RuntimeException("Cannot serialize: " + obj.getClass().toString());
        }
    }

    private static void serializeArray(DataOutputStream dout, Object array, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 121);
        }
        int size = Array.getLength(array);
        dout.writeShort(size);
        Class<?> elementType = array.getClass().getComponentType();
        byte typeCode = (byte) getCodeOfType(elementType);
        int i;
        if (typeCode != (byte) 0) {
            dout.writeByte(typeCode);
            for (i = 0; i < size; i++) {
                if (Array.get(array, i) == null) {
                    throw new UnsupportedOperationException("Null values allowed only for Object variables!");
                }
                serialize(dout, Array.get(array, i), false);
            }
        } else if (TypeDict.containsKey(elementType)) {
            CustomType customType = (CustomType) TypeDict.get(elementType);
            dout.write((byte) 99);
            dout.write(customType.Code);
            for (i = 0; i < size; i++) {
                try {
                    byte[] data = (byte[]) customType.SerializeFunction.invoke(null, new Object[]{Array.get(array, i)});
                    serializeShort(dout, (short) data.length, false);
                    dout.write(data);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (InvocationTargetException e4) {
                    e4.printStackTrace();
                }
            }
        } else {
            throw new UnsupportedOperationException("cannot serialize array of type " + elementType);
        }
    }

    private static void serializeBoolean(DataOutputStream dout, Boolean bool, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 111);
        }
        dout.writeBoolean(bool.booleanValue());
    }

    private static void serializeByte(DataOutputStream dout, Byte byteValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 98);
        }
        dout.writeByte(byteValue.byteValue());
    }

    private static void serializeByteArray(DataOutputStream dout, byte[] byteArray, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 120);
        }
        dout.writeInt(byteArray.length);
        for (byte b : byteArray) {
            serializeByte(dout, Byte.valueOf(b), false);
        }
    }

    private static void serializeByteArray(DataOutputStream dout, Byte[] byteArray, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 120);
        }
        dout.writeInt(byteArray.length);
        for (Byte value : byteArray) {
            if (value == null) {
                throw new UnsupportedOperationException("Null values allowed only for Object variables!");
            }
            dout.writeByte(value.byteValue());
        }
    }

    private static boolean serializeCustom(DataOutputStream dout, Object obj) {
        boolean retVal = false;
        if (TypeDict.containsKey(obj.getClass())) {
            CustomType customType = (CustomType) TypeDict.get(obj.getClass());
            try {
                byte[] data = (byte[]) customType.SerializeFunction.invoke(null, new Object[]{obj});
                dout.write((byte) 99);
                dout.write(customType.Code);
                serializeShort(dout, (short) data.length, false);
                dout.write(data);
                retVal = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            } catch (InvocationTargetException e4) {
                e4.printStackTrace();
            }
        }
        return retVal;
    }

    private static void serializeDouble(DataOutputStream dout, Double doubleValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 100);
        }
        dout.writeDouble(doubleValue.doubleValue());
    }

    private static void serializeEventData(DataOutputStream dout, EventData eventData, boolean setType) {
        try {
            if (setType) {
                dout.write((byte) 101);
            }
            dout.write(serializeParameters(eventData.Parameters, eventData.Code.byteValue()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void serializeFloat(DataOutputStream dout, Float floatValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 102);
        }
        dout.writeFloat(floatValue.floatValue());
    }

    public static void serializeHashMap(DataOutputStream dout, HashMap<Object, Object> hashTable, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 104);
        }
        dout.writeShort(hashTable.size());
        Enumeration<Object> e = Collections.enumeration(hashTable.keySet());
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            if (key == null) {
                throw new UnsupportedOperationException("Null keys are now allowed for HashMap!");
            }
            serialize(dout, key, true);
            serialize(dout, hashTable.get(key), true);
        }
    }

    private static void serializeIntArray(DataOutputStream dout, int[] intArray, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 110);
        }
        dout.writeInt(intArray.length);
        for (int i : intArray) {
            serializeInteger(dout, Integer.valueOf(i), false);
        }
    }

    private static void serializeInteger(DataOutputStream dout, Integer integer, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 105);
        }
        dout.writeInt(integer.intValue());
    }

    private static void serializeLong(DataOutputStream dout, Long longValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 108);
        }
        dout.writeLong(longValue.longValue());
    }

    private static void serializeObjectArray(DataOutputStream dout, Object[] arr, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 122);
        }
        serializeShort(dout, (short) arr.length, false);
        for (Object obj : arr) {
            serialize(dout, obj, true);
        }
    }

    private static void serializeOperationRequest(DataOutputStream dout, OperationRequest opRequest, boolean setType) {
        try {
            if (setType) {
                dout.write((byte) 113);
            }
            dout.write(serializeParameters(opRequest.Parameters, opRequest.OperationCode));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] serializeOperationRequest(TypedHashMap<Byte, Object> parameters, byte operationCode) {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(ms);
        try {
            dout.write(operationCode);
            if (parameters == null) {
                parameters = new TypedHashMap(Byte.class, Object.class);
            }
            serializeShort(dout, Short.valueOf((short) parameters.size()), false);
            for (Map.Entry<Byte, Object> entry : parameters.entrySet()) {
                dout.write(((Byte) entry.getKey()).byteValue());
                serialize(dout, entry.getValue(), true);
            }
            dout.close();
            ms.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ms.toByteArray();
    }

    private static void serializeOperationResponse(DataOutputStream dout, OperationResponse opResponse, boolean setType) throws FileNotFoundException {
        try {
            if (setType) {
                dout.write((byte) 112);
            }
            dout.write(opResponse.OperationCode);
            dout.writeShort(opResponse.ReturnCode);
            if (opResponse.DebugMessage == null || opResponse.DebugMessage.length() == 0) {
                dout.write((byte) 42);
            } else {
                serializeString(dout, opResponse.DebugMessage, true);
            }
            if (opResponse.Parameters == null) {
                opResponse.Parameters = new TypedHashMap(Byte.class, Object.class);
            }
            serializeShort(dout, (short) opResponse.Parameters.size(), false);
            Enumeration<Byte> e = Collections.enumeration(opResponse.Parameters.keySet());
            while (e.hasMoreElements()) {
                byte key = ((Byte) e.nextElement()).byteValue();
                dout.write(key);
                serialize(dout, opResponse.Parameters.get(Byte.valueOf(key)), true);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public static byte[] serializeParameters(TypedHashMap<Byte, Object> parameters, byte code) {
        byte[] returnValue = null;
        try {
            ByteArrayOutputStream m = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(m);
            if (parameters == null) {
                parameters = new TypedHashMap(Byte.class, Object.class);
            }
            dout.write(code);
            serializeShort(dout, (short) parameters.size(), false);
            Enumeration<Byte> e = Collections.enumeration(parameters.keySet());
            while (e.hasMoreElements()) {
                byte key = ((Byte) e.nextElement()).byteValue();
                dout.write(key);
                serialize(dout, parameters.get(Byte.valueOf(key)), true);
            }
            dout.close();
            m.close();
            returnValue = m.toByteArray();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return returnValue;
    }

    private static void serializeShort(DataOutputStream dout, Short shortValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 107);
        }
        dout.writeShort(shortValue.shortValue());
    }

    private static void serializeString(DataOutputStream dout, String stringValue, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 115);
        }
        dout.writeUTF(stringValue);
    }

    private static void serializeStringArray(DataOutputStream dout, String[] stringArray, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 97);
        }
        dout.writeShort(stringArray.length);
        for (String str : stringArray) {
            serializeString(dout, str, false);
        }
    }

    private static void serializeTypedHashMap(DataOutputStream dout, TypedHashMap hashTable, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 68);
        }
        if (hashTable.keyType().equals(Object.class)) {
            dout.writeByte((byte) 0);
        } else {
            dout.writeByte((byte) getCodeOfType(hashTable.keyType()));
        }
        if (hashTable.valueType().equals(Object.class)) {
            dout.writeByte((byte) 0);
        } else {
            dout.writeByte((byte) getCodeOfType(hashTable.valueType()));
        }
        dout.writeShort(hashTable.size());
        Enumeration<Object> enumeration = Collections.enumeration(hashTable.keySet());
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            if (key == null) {
                throw new UnsupportedOperationException("Null keys are now allowed for TypedHashMap!");
            }
            serialize(dout, key, hashTable.keyType().equals(Object.class));
            serialize(dout, hashTable.get(key), hashTable.valueType().equals(Object.class));
        }
    }

    private static void serializeVector(DataOutputStream dout, Vector<Object> vector, boolean setType) throws IOException {
        if (setType) {
            dout.writeByte((byte) 118);
        }
        dout.writeShort(vector.size());
        Enumeration<Object> enumeration = vector.elements();
        boolean go = true;
        while (enumeration.hasMoreElements()) {
            serialize(dout, enumeration.nextElement(), go);
            go = false;
        }
    }

    public static boolean tryRegisterType(Class<?> type, byte typeCode, Method serializeFunction, Method deserializeFunction) {
        if (CodeDict.containsKey(typeCode) || TypeDict.containsKey(type)) {
            return false;
        }
        CustomType customType = new CustomType(type, typeCode, serializeFunction, deserializeFunction);
        CodeDict.put(typeCode, customType);
        TypeDict.put(type, customType);
        return true;
    }
}
