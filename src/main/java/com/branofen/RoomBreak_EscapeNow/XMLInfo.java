package com.branofen.RoomBreak_EscapeNow;

import java.util.ArrayList;
import java.util.HashMap;

// One banner XML: its tags (version, banner count) and a row a banner, each row holding the
// game number, banner name, image URL and target URL in that order.
public class XMLInfo {
	HashMap<String, String> tags = new HashMap<String, String>();
	ArrayList<ArrayList<String>> infos = new ArrayList<ArrayList<String>>();
	
	public void SetTag(String tag, String text){
		tags.put(tag, text);
	}
	
	public String GetTag(String tag){
		return tags.get(tag);
	}
	
	public void SetURLInfo(int i, ArrayList<String> list){
		if(i < infos.size())
			infos.set(i, list);
		else
			infos.add(list);
	}
	
	public ArrayList<String> Get_info(int i){
		return infos.get(i);
	}
}
