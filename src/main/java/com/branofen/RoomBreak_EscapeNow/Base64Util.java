package com.branofen.RoomBreak_EscapeNow;

// The packet encoding of the game server's protocol: each byte is XORed with the key, byte i
// with key character i modulo the key's length. It works in place, and applying it twice
// restores the bytes.
public class Base64Util {
	public void encrypt(byte[] data, String key){
		for(int i = 0; i < data.length; i++)
			data[i] ^= key.charAt(i % key.length());
	}
}
