/*
 * Two small helpers: one reads a whole stream into a string, decoding it as GBK; the other checks
 * a mobile number against an eleven-digit pattern.
 */
package com.solvivik.union.sdk.project_util.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StreamUtils {
	 public static String readStreamAsString(InputStream is){
		 InputStreamReader isr = null;
		 try {
	          isr = new InputStreamReader(is, "gbk");
	      } catch (UnsupportedEncodingException e) {
	          e.printStackTrace();
	      }
	      BufferedReader bufReader = new BufferedReader(isr);
	      String line = "";
	      StringBuffer result = new StringBuffer("");
	      try {
              // Each line gets a trailing \n, so "a\r\nb" comes back as "a\nb\n". On a read error
              // the method returns null, not the partial text.
              while((line = bufReader.readLine()) != null) {
              	result.append(line);
              	result.append("\n");
              }
          } catch (IOException e) {
              e.printStackTrace();
              return null;
          }
	      return result.toString();
	 }
	 	 
		/**
		 * 判断手机号是否合法
		 * @param mobile 手机号
		 * @return
		 */
		public static boolean isValidPhoneNumber(String mobile){
			// 第一位为1，第二位为1-9，后面9位为0-9的数字
			String telRegex = "^1[1-9]\\d{9}$";

			// matches() needs the whole string to fit, so "13912345678" passes, but a 12-digit
			// number or one with a "+86" prefix fails. A null mobile throws.
			return Pattern.compile(telRegex).matcher(mobile).matches();
		}
}
