/*
 * Pauses and resumes the game's music as the app goes to the background and comes back. The player
 * passed to pause is remembered only when it was actually playing; resumeAudio restarts it if
 * music is on, and unLoadAll releases the room's player.
 */
package com.branofen.SingletonClasses;

import android.media.MediaPlayer;

// The music: the room's player is paused with the app and resumed with it.
public class AudioPlayer {
	private static AudioPlayer _sharedAudio = null;
	
	MediaPlayer _pausedPlayer;
	
	public static AudioPlayer sharedAudio(){
		if(_sharedAudio == null)
			_sharedAudio = new AudioPlayer();
		return _sharedAudio;
	}
	
	public void pause(MediaPlayer player){
		if(player.isPlaying()){
			player.pause();
			// Only a player that was playing is remembered, so resume never starts music the game
			// had stopped itself.
			_pausedPlayer = player;
		}
	}
	
	public void resumeAudio(){
		if(_pausedPlayer != null && GameInfo.shared().g_System.isOnBgmSound)
			_pausedPlayer.start();
		// Cleared in every case, so a second resume does nothing. With music off, the paused
		// player stays paused.
		_pausedPlayer = null;
	}
	
	public void unLoadAll(){
		if(GameInfo.shared().g_RoomInfo._nowAudioPlayer != null){
			GameInfo.shared().g_RoomInfo._nowAudioPlayer.release();
			GameInfo.shared().g_RoomInfo._nowAudioPlayer = null;
		}
		_pausedPlayer = null;
	}
}
