package com.branofen.RoomBreak_EscapeNow;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;

// Stand-in for the game server: a small TCP server on 127.0.0.1 that reads one packet of Main's
// protocol per connection (decoded with Base64Util) and answers with the header GetHeader reads.
public class GameServer {
	int port;
	String key;
	ServerSocket server;
	Set<String> seen2001 = new HashSet<String>();
	Set<String> seen2002 = new HashSet<String>();
	DataInputStream in;
	int pos;

	public GameServer(int port, String key){
		this.port = port;
		this.key = key;
	}

	public void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			public void run(){
				try {
					while(true)
						handle(server.accept());
				} catch (IOException e) {
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public void close(){
		try {
			server.close();
		} catch (IOException e) {
		}
	}

	void handle(Socket s){
		int protocol = 0;
		int ack = -1;
		try {
			s.setSoTimeout(2000);
			in = new DataInputStream(s.getInputStream());
			pos = 0;
			readInt();
			int request = readInt();
			protocol = request - 1000;
			readInt();
			ack = answer(request);
		} catch (IOException e) {
			ack = -1;
		}
		try {
			byte[] msg = (ack == -1 ? "NO" : "OK").getBytes();
			ByteBuffer reply = ByteBuffer.allocate(20 + msg.length).order(ByteOrder.LITTLE_ENDIAN);
			reply.putInt(20 + msg.length).putInt(protocol).putInt(1).putInt(ack).putInt(msg.length).put(msg);
			OutputStream out = s.getOutputStream();
			out.write(reply.array());
			out.flush();
			byte[] rest = new byte[256];
			while(in.read(rest) != -1);
		} catch (IOException e) {
			// client gone or silent
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	int answer(int request) throws IOException {
		String phone;
		int game;
		switch(request){
		case 2001:
			readInt();
			phone = readString();
			game = readInt();
			readInt();
			readString();
			readString();
			readString();
			return game != 401 ? -1 : (seen2001.add(phone) ? 0 : 1);
		case 2002:
			readInt();
			phone = readString();
			game = readInt();
			return game != 401 ? -1 : (seen2002.add(phone) ? 0 : 1);
		case 2003:
			readString();
			readString();
			return 0;
		case 2004:
			readInt();
			readString();
			game = readInt();
			readInt();
			readInt();
			readInt();
			readString();
			return game != 401 ? -1 : 0;
		}
		return -1;
	}

	byte[] readBytes(int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		for(int i = 0; i < n; i++, pos++)
			b[i] ^= key.charAt(pos % key.length());
		return b;
	}

	int readInt() throws IOException {
		return ByteBuffer.wrap(readBytes(4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	String readString() throws IOException {
		int n = readInt();
		if(n < 0 || n > 1024)
			throw new IOException("bad length " + n);
		return new String(readBytes(n));
	}
}
