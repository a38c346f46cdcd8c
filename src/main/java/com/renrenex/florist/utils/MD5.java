/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.renrenex.florist.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String getMD5(String str){
		try {
			MessageDigest digest=MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			digest.update(str.getBytes());
			StringBuffer sb=new StringBuffer();
			byte[] buf=digest.digest();
			for(int i=0;i<buf.length;i++){
				int singleData=buf[i];
				// Each byte is made unsigned and padded to two hex digits, giving 32 characters;
				// byte -1 becomes 255, "ff".
				if(singleData<0){
					singleData+=256;
				}
				if(singleData<16){
					sb.append("0");
				}
				String hexData=Integer.toHexString(singleData);
				sb.append(hexData);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		
	}
}
