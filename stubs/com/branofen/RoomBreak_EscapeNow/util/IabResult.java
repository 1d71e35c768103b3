package com.branofen.RoomBreak_EscapeNow.util;

// Stand-in for the in-app billing helper's result: a response code (0 is success) and a message.
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message){
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess(){
		return mResponse == 0;
	}

	public boolean isFailure(){
		return !isSuccess();
	}

	public String toString(){
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
