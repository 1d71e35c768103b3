package com.branofen.RoomBreak_EscapeNow;

import com.branofen.SingletonClasses.GameInfo;

// The game server's address, from the setting in GameInfo.
public class Net {
	public String getIp(){
		return GameInfo.shared().ServerIp;
	}
	
	public int getPort(){
		return GameInfo.shared().ServerPort;
	}
}
