/*
 * Contract for turning argument sets into byte arrays. The overloads differ only by parameter
 * types, so the argument list chooses the encoding. encodeKey, encodeAlt and encodeToken share
 * encode's (String, String) shape and are told apart by name alone.
 */
package com.garritor;

public interface MessageEncoder {
     byte[] encode(boolean flag1, boolean flag2, String text);

     byte[] encode(String text);

     byte[] encode(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, String text1, String text2, String text3);

     byte[] encode(int value, String text);

     byte[] encode(int value1, String text1, int value2, String text2);

     byte[] encodeKey(String text1, String text2);

     /**
      * This is the only overload that declares a checked exception, so callers must catch or
      * declare EncodeException here.
      */
     byte[] encode(int value, boolean flag, String text) throws EncodeException;

     byte[] encode(String text1, String text2, String text3, int value1, int value2, String text4, int value3);

     byte[] encode(int value1, int value2, int value3);

     byte[] encode(String text1, String text2, int value1, int value2, String text3);

     byte[] encode(long value, String text);

     byte[] encode(int value1, float value2, float value3, float value4, String text);

     byte[] encode(float value1, float value2, float value3, float value4, float value5, float value6, float value7, float value8, String text);

     /**
      * Takes two int arrays alongside the scalars; a caller must supply array values for each.
      */
     byte[] encode(int value1, int value2, int[] values1, int[] values2, String text, long value3);

     byte[] encode(int value1, int value2, int value3, int value4, String text);

     byte[] encodeAlt(String text1, String text2);

     byte[] encodeToken(String text1, String text2);

     byte[] encode(int value1, int value2);

     byte[] encode(int value1, int value2, int value3, byte[] data);

     byte[] encode(int value, byte[] data);

     byte[] encode(String text1, String text2);

     byte[] encode(String text1, String text2, String text3);
}
