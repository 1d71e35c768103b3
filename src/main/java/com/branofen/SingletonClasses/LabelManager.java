package com.branofen.SingletonClasses;

import com.branofen.RoomBreak_EscapeNow.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// Texts from the UTF-8 text files in assets.
public class LabelManager {
	private static LabelManager _sharedManager = null;
	
	public static LabelManager shared(){
		if(_sharedManager == null)
			_sharedManager = new LabelManager();
		return _sharedManager;
	}
	
	// The lines under the line key ("/KEY"), up to the next line that starts with "/".
	public String makeStringFromFile(String fileName, String key){
		StringBuilder text = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Main.getCon().getAssets().open(fileName), "UTF-8"));
			String line;
			while((line = in.readLine()) != null){
				if(line.startsWith("/")){
					if(text != null)
						break;
					if(line.trim().equals(key))
						text = new StringBuilder();
				}
				else if(text != null){
					if(text.length() > 0)
						text.append("\n");
					text.append(line);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text == null ? "" : text.toString();
	}
}
