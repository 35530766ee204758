/*
 * Builds fixed-size request packets for a set-top box and decodes its replies. Each sender fills a
 * zeroed BUFSIZE buffer with 32-bit big-endian fields. It then hands the buffer to a new
 * DataCommunication, registering the caller's listener except when changing channel. The parsers
 * read the leading big-endian ints from a reply and turn channel-list records into objects; fields
 * inside those records are little-endian and are byte-swapped.
 */
package com.jalrevel.remocon;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/* 기능 : 스마트 리모컨에서 송수신하는 데이터 만들기
 */
public class RemoconUtil {
	private static final String TAG = "RemoconUtil";

	public static final int VIBRATE_TIME = 50; // 진동시간

	public static final int CHAN_CHANGE_ASK = 151;
	public static final int HEART_BEAT = 1008;
	public static final int CHANNEL_ASK = 1001; // 채널 정보
	public static final int PASSWORD_CONF = 1006; // 비밀번호 정보
	public static final int TYPE_RCU = 1000;
	public static final int TYPE_KEYBOARD = 1001;
	public static final int BUFSIZE = 1024;// 데이터 사이즈

	public static final int APP_VERSION = 100;
	public static final int APP_CODE_REMOCON = 12;

	// 비밀번호
	void checkPassword(int key, DataCommunication.OnReceiveDataCompleteListener receiver,
			Context context) {
		// ByteBuffer writes big-endian by default, so each field goes most significant byte first,
		// and every byte after offset 12 stays zero.
		byte[] data = new byte[BUFSIZE]; // |Message type| + |password| + |app version|

		byte[] messageType = ByteBuffer.allocate(4).putInt(PASSWORD_CONF)
				.array();
		System.arraycopy(messageType, 0, data, 0, 4);

		byte[] password = ByteBuffer.allocate(4).putInt(key).array();
		System.arraycopy(password, 0, data, 4, 4);

		byte[] app_version = ByteBuffer.allocate(4).putInt(APP_VERSION).array();
		System.arraycopy(app_version, 0, data, 8, 4);

		DataCommunication dc = new DataCommunication(context);
		dc.setOnReceiveDataCompleteListener(receiver);
		dc.sendData(data, 0);
	}

	/**
	 * Sends only the app code in the first four bytes, with no message type, and the reply goes to
	 * the given listener.
	 */
	void stbCapacityCheck(DataCommunication.OnReceiveDataCompleteListener receiver,
			Context context) {
		byte[] data = new byte[BUFSIZE]; // |App code|

		byte[] messageType = ByteBuffer.allocate(4).putInt(APP_CODE_REMOCON)
				.array();
		System.arraycopy(messageType, 0, data, 0, 4);

		DataCommunication dc = new DataCommunication(context);
		dc.setOnReceiveDataCompleteListener(receiver);
		dc.sendData(data, 0);
	}

	// 살아있는 걸 확인 하기 위해서 주기적으로 보내서 서버가 응답을 해준다.
	void sendHeartBeat(DataCommunication.OnReceiveDataCompleteListener receiver, Context context) {
		byte[] data = new byte[BUFSIZE]; // |Message type|

		byte[] messageType = ByteBuffer.allocate(4).putInt(HEART_BEAT)
				.array();
		System.arraycopy(messageType, 0, data, 0, 4);

		DataCommunication dc = new DataCommunication(context);
		dc.setOnReceiveDataCompleteListener(receiver);
		dc.sendData(data, 0);
	}

	/**
	 * Unlike the other senders, no listener is registered here, and the second sendData argument
	 * is 1 rather than 0.
	 */
	void sendChangeChan(int changindex, Context context) {
		byte[] data = new byte[BUFSIZE]; // |Message type| + |channel index|

		byte[] messageType = ByteBuffer.allocate(4).putInt(CHAN_CHANGE_ASK)
				.array();
		System.arraycopy(messageType, 0, data, 0, 4);

		byte[] index = ByteBuffer.allocate(4).putInt(changindex).array();
		System.arraycopy(index, 0, data, 4, 4);
		DataCommunication dc = new DataCommunication(context);
		dc.sendData(data, 1);
	}

	void getChannel(DataCommunication.OnReceiveDataCompleteListener receiver, Context context) {
		byte[] data = new byte[BUFSIZE]; // |Message type|
		byte[] messageType = ByteBuffer.allocate(4).putInt(CHANNEL_ASK).array();
		System.arraycopy(messageType, 0, data, 0, 4);

		DataCommunication dc = new DataCommunication(context);
		dc.setOnReceiveDataCompleteListener(receiver);
		dc.sendData(data, 0);
	}

	/**
	 * Needs at least four bytes; unlike parseStbResponse there is no null check, so a null array
	 * throws.
	 */
	public int parseHeartBeatResponse(byte[] data) {
		byte[] responseType_b = new byte[4];
		System.arraycopy(data, 0, responseType_b, 0, 4);
		int codeOfStb = byte2Int(responseType_b);
		return codeOfStb;
	}

	/**
	 * Reuses one four-byte scratch array for both fields; returns null for null input and throws
	 * if fewer than eight bytes are given.
	 */
	public StbResponse parseStbResponse(byte[] data) {
		if (data == null) {
			return null;
		}
		
		StbResponse response = new StbResponse();
		byte[] response_b = new byte[4];
		System.arraycopy(data, 0, response_b, 0, 4);
		response.messageType = byte2Int(response_b);

		System.arraycopy(data, 4, response_b, 0, 4);
		response.failCode = byte2Int(response_b);

		return response;
	}

	public ArrayList<R_chan_info> parseChannelList(byte[] data) {
		byte[] channal_name_b = new byte[25];
		byte[] short_b = new byte[2];
		byte[] int_32_b = new byte[4];
		System.arraycopy(data, 0, int_32_b, 0, 4);
		int responseType = byte2Int(int_32_b);
		// Any other leading type yields null rather than an empty list, so callers must handle
		// null.
		if (responseType != CHANNEL_ASK) {
			System.out.println("responseType(" + responseType
					+ ") != CHANNEL_ASK");
			return null;
		}
		ArrayList<R_chan_info> chan_list = new ArrayList<R_chan_info>();
		System.arraycopy(data, 8, int_32_b, 0, 4);
		int chanListCount = byte2Int(int_32_b);
		// Clamps the advertised count to the records that fit after the 12-byte header, e.g. a
		// 1024-byte buffer gives (1024-12)/32 = 31, so a larger count cannot read past the array.
		int maxChanCount = (data.length - 12) / 32;
		if (chanListCount > maxChanCount) {
			chanListCount = maxChanCount;
		}
		// 채널 하나당 32바이트: 이름(25) ... 채널번호(2, 오프셋 28) + 채널인덱스(2, 오프셋 30)
		for (int cnt = 0; cnt < chanListCount; cnt++) {
			R_chan_info channel = new R_chan_info();
			System.arraycopy(data, cnt * 32 + 12, channal_name_b, 0, 25);
			// Copies the 25 name bytes one per char, so channel_name must hold at least 25
			// entries; padding is removed by trim below.
			for (int i = 0; i < channal_name_b.length; i++) {
				channel.channel_name[i] = (char) channal_name_b[i];
			}
			System.arraycopy(data, cnt * 32 + 28 + 12, short_b, 0, 2);
			channel.chan_no = BytesToShort(short_b);
			// Record shorts are little-endian: bytes 0x34,0x12 read big-endian give 0x3412, and
			// the swap yields 0x1234.
			channel.chan_no = littleToBigShort(channel.chan_no);

			System.arraycopy(data, cnt * 32 + 30 + 12, short_b, 0, 2);
			channel.chan_index = BytesToShort(short_b);
			channel.chan_index = littleToBigShort(channel.chan_index);

			String chan_name = new String(channel.channel_name);

			chan_name = chan_name.trim();
			
			System.out.print(channel.chan_no + " [" + channel.chan_index
					+ "]. ");
			System.out.println(chan_name);
			chan_list.add(channel);
		}

		return chan_list;
	}

	/**
	 * Builds a big-endian short from the first two bytes; masking after the shift drops sign
	 * extension, so bytes 0x80,0x01 give 0x8001.
	 */
	private short BytesToShort(byte[] Value) {
		short newValue = 0;
		newValue |= ((Value[0] << 8) & 0xff00);
		newValue |= ((Value[1] << 0) & 0x00ff);
		return newValue;
	}
	

	// 4byte를 정수형으로 변환하는 함수
	// 데이터의 타입 : 이더넷은 big 어쩌구 라고 하드라~
	int byte2Int(byte[] src) {
		int s1 = src[0] & 0xFF; // 최상위 바이트
		int s2 = src[1] & 0xFF;
		int s3 = src[2] & 0xFF;
		int s4 = src[3] & 0xFF; // 최하위 바이트

		// Example: bytes 00 00 03 E9 give 1001, which is CHANNEL_ASK; each byte is masked first,
		// so no field overlaps another and + acts like |.
		return ((s1 << 24) + (s2 << 16) + (s3 << 8) + (s4 << 0));
	}

	private short littleToBigShort(short i) {
		return (short) ((((i & 0XFF) >>> 0) << 8) | (((i & 0XFF00) >>> 8) << 0));
	}

	/**
	 * Reverses all four bytes by moving each masked byte to its mirrored position; the unsigned
	 * shift keeps the top byte from spreading its sign.
	 */
	private int littleToBigInt(int i) {
		return (((i & 0x000000FF) >>> 0) << 24)
				| (((i & 0x0000FF00) >>> 8) << 16)
				| (((i & 0x00FF0000) >>> 16) << 8)
				| (((i & 0xFF000000) >>> 24) << 0);

	}

	/**
	 * to swap int from big to little endian 0x12345678 <-> 0x78563412
	 * 
	 * @param v
	 *            source value
	 * @return swapped bytes
	 */
	public static byte[] bigToLittleEndian(int v) {
		// Lowest byte goes first, so the array holds the value little-endian, the reverse of
		// ByteBuffer's default order.
		byte[] buf = new byte[4];
		buf[3] = (byte) (v >>> 24 & 0xff);
		buf[2] = (byte) (v >>> 16 & 0xff);
		buf[1] = (byte) (v >>> 8 & 0xff);
		buf[0] = (byte) (v >>> 0 & 0xff);
		return buf;
	}

}
