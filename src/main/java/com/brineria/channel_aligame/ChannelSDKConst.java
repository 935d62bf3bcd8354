/*
 * Fixed identity strings and a disabled test flag for this channel.
 */
package com.brineria.channel_aligame;

public class ChannelSDKConst {
	final static public boolean ForceTest = false;
	final static public String ChannelName = "aligame";
	final static public String ChannelVersion = "0.1";
}
