package com.fenvero.christmasballslivewallpaper;

/**
 * Stand-in for the Base64 decoders that DesCrypto calls. DesCrypto hides the app's own key and data,
 * and by the project's rule nothing decodes them: both decoders refuse every input.
 *
 */
class Base64Codec{
	private Base64Codec(){}
	/**
	 * The decoder of the key
	 * @return a decoder that decodes nothing
	 */
	static Base64Codec keyDecoder(){
		return new Base64Codec();
	}
	/**
	 * The decoder of the data
	 * @return a decoder that decodes nothing
	 */
	static Base64Codec dataDecoder(){
		return new Base64Codec();
	}
	/**
	 * Refuses the given text
	 * @param s the text to decode
	 * @throws IllegalArgumentException always
	 */
	byte[] decode(String s){
		throw new IllegalArgumentException("Base64Codec is a stand-in and decodes nothing");
	}
}
