/*
 * Plays short effect sounds from raw resources through one SoundPool. The getSound methods turn a
 * prefix and number into a resource id, createAudioWithFileName loads that id and records its pool
 * sound id under the resource's entry name, and playSoundWithFile plays by that name while effects
 * are on. unLoadAll unloads everything and forgets the names.
 */
package com.branofen.SingletonClasses;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.branofen.RoomBreak_EscapeNow.Main;

import java.util.HashMap;

// The effect sounds: raw resources snd_e<n>, snd_f<n> and snd_p<n>, loaded into a SoundPool.
public class SoundPlayer {
	private static SoundPlayer _sharedSound = null;
	
	/**
	 * At most 8 sounds play at once, on the music stream.
	 */
	SoundPool _soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Resource entry name, e.g. "snd_e3", to the sound id SoundPool returned.
	 */
	HashMap<String, Integer> _soundIds = new HashMap<String, Integer>();
	
	public static SoundPlayer sharedSound(){
		if(_sharedSound == null)
			_sharedSound = new SoundPlayer();
		return _sharedSound;
	}
	
	public int getSoundE(int n){
		// Example: n = 3 looks up the raw resource "snd_e3".
		return _getSound("snd_e" + n);
	}
	
	public int getSoundF(int n){
		return _getSound("snd_f" + n);
	}
	
	public int getSoundP(int n){
		return _getSound("snd_p" + n);
	}
	
	// The raw resource of that name, or -1 when there is none.
	private int _getSound(String name){
		Context con = Main.getCon();
		// getIdentifier returns 0 when no resource of that name exists, which is mapped to -1.
		int id = con.getResources().getIdentifier(name, "raw", con.getPackageName());
		return id == 0 ? -1 : id;
	}
	
	public void createAudioWithFileName(int resId){
		Context con = Main.getCon();
		// SoundPool.load returns before decoding finishes, so a sound played right after loading
		// may not be heard yet.
		_soundIds.put(con.getResources().getResourceEntryName(resId), _soundPool.load(con, resId, 1));
	}
	
	public void playSoundWithFile(String name){
		Integer soundId = _soundIds.get(name);
		// Names never loaded, and all sounds while effects are off, play nothing.
		if(soundId != null && GameInfo.shared().g_System.isOnEffectSound)
			_soundPool.play(soundId, 1, 1, 1, 0, 1);
	}
	
	public void unLoadAll(){
		for(int soundId : _soundIds.values())
			_soundPool.unload(soundId);
		// Only the sounds are unloaded; the pool stays usable for new loads.
		_soundIds.clear();
	}
}
