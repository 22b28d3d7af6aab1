/*
 * Client platforms that GroupAsk picks from the numeric "from" codes 0 to 5.
 */
package com.ixridex.tinystudy.model;

public enum ClientPlatform {
   WEB,PHONE,ANDROID,IPHONE,IPAD,WINDOWSPHONE
}
