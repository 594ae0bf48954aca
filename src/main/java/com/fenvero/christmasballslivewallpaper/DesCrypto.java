/*
 * Decrypts DES ciphertext, either from a Base64 string into UTF-8 text or from a stream into raw
 * bytes. Both methods build the same key: a Base64 literal is decoded with Base64Codec.keyDecoder,
 * turned into a String and back into bytes, then passed through DESKeySpec and a DES
 * SecretKeyFactory. A DES cipher is then set to decrypt mode. decrypt strips the Base64 layer with
 * Base64Codec.dataDecoder first. decryptStream collects the whole input with readStream and pushes
 * it through a CipherOutputStream into an in-memory buffer.
 */
package com.fenvero.christmasballslivewallpaper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * This class is used to decrypt data using DES algorithm.
 * 
 */
public class DesCrypto{
	/**
	 * To decrypt content using DES algorithm.
	 * @param data data you want to decrypt
	 * @return returns the decrypted data, or an empty string on failure
	 */
	public static String decrypt(String data){
		KeySpec keySpec = null;
		SecretKey key = null;
		SecretKeyFactory secretKeyFactory = null;
		Cipher cipher = null;
		try{
			// DESKeySpec uses only the first 8 bytes of the array and throws InvalidKeyException
			// if there are fewer than 8.
			keySpec = new DESKeySpec(new String(Base64Codec.keyDecoder().decode("eXRxZTdvYnllNw==")).getBytes());
			secretKeyFactory = SecretKeyFactory.getInstance("DES");
            key = secretKeyFactory.generateSecret(keySpec);
			// The bare name "DES" leaves the mode and padding to the provider's defaults.
			cipher = Cipher.getInstance("DES");
	        cipher.init(Cipher.DECRYPT_MODE, key);		
		} catch (InvalidKeyException e){e.printStackTrace();
		} catch (NoSuchAlgorithmException e){e.printStackTrace();
		} catch (InvalidKeySpecException e) {e.printStackTrace();
		} catch (NoSuchPaddingException e) {e.printStackTrace();}
	    byte[]encryptedWithoutB64;
		try{
			// Malformed Base64 makes the decoder throw IllegalArgumentException, which is turned
			// into an empty result without printing a trace.
			encryptedWithoutB64=Base64Codec.dataDecoder().decode(data);
		} catch (IllegalArgumentException e){return"";}
		byte[]plainTextBytes;
		try{
			// Decrypts in a single call and removes the padding; a length that is not a whole
			// number of blocks, or bad padding, yields "".
			plainTextBytes = cipher.doFinal(encryptedWithoutB64);
		} catch (IllegalBlockSizeException e){e.printStackTrace();return"";
		} catch (BadPaddingException e) {e.printStackTrace();return"";}	    
		try {
			// "UTF8" is a Java alias for the UTF-8 charset.
			return new String(plainTextBytes,"UTF8");
		}catch (UnsupportedEncodingException e) {e.printStackTrace();return"";}
	}
	/**
	 * To decrypt content using DES algorithm.
	 * @param in input stream of the data you want to decrypt
	 * @return returns byte array of the decrypted data
	 */
	public static byte[]decryptStream(InputStream in){
		KeySpec keySpec = null;
		SecretKey key = null;
		SecretKeyFactory secretKeyFactory = null;
		Cipher cipher = null;
		ByteArrayOutputStream out=null;
		byte[] buf = null;
		try{
			keySpec = new DESKeySpec(new String(Base64Codec.keyDecoder().decode("eXRxZTdvYnllNw==")).getBytes());
			secretKeyFactory = SecretKeyFactory.getInstance("DES");
		    key = secretKeyFactory.generateSecret(keySpec);
			cipher = Cipher.getInstance("DES");
		    cipher.init(Cipher.DECRYPT_MODE, key);		
			CipherOutputStream cin = null;
			byte[] encrypted = readStream(in);
			out = new ByteArrayOutputStream();
			cin = new CipherOutputStream(out, cipher);
			cin.write(encrypted);
			cin.flush();
			// Closing the stream finishes the cipher, so the last block is written to out with its
			// padding removed.
			cin.close();
			buf = new byte[1024];
			int numRead = 0;
	        while((numRead = in.read(buf, 0, buf.length)) != -1)
	            out.write(buf, 0, numRead);
	        in.close();
	        return out.toByteArray();
		}catch(Exception e){e.printStackTrace();}
		return buf;
	}
	public static byte[]readStream(InputStream stream)throws IOException{
		byte[] bytes = null;
		if(stream instanceof ByteArrayInputStream){
			// For a ByteArrayInputStream, available() equals the bytes still unread, so one read
			// of that size takes them all.
			int size = stream.available();
			bytes = new byte[size];
			stream.read(bytes,0,size);
		}else{
			ByteArrayOutputStream collected = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numRead = 0;
			// For any other stream, data is copied in 1024-byte chunks until read returns -1 at
			// end of stream.
			while((numRead = stream.read(buf,0,buf.length)) != -1)
				collected.write(buf,0,numRead);
			bytes = collected.toByteArray();
		}
		return bytes;
	}
}
