package com.jalrevel.remocon;

/*
 * 기능 : 응답을 받아서 그 결과를 파싱해서 가지고 들어오는 데이터 클래스 
 */
public class StbResponse {
	public static final int LOGIN_SUCCESS = 100; // 로그인 성공
	public static final int EXCEEDING_CAPACITY = 101; // 용량이 초과 할때
	public static final int CONNECT_FAIL = 108; // 연결 실패
	public static final int CONNECT_SUCCESS = 107; // 연결 성공
	public static final int LOGIN_FAIL = 106; // 로그인 실패
	public static final int LOGIN_RETRY = 110; // 다시 시도
	public static final int NOT_SUPPORTED_APP_CODE = 116; // 지원되지 않는
															// 앱코드입니다.
	public static final int NOT_SUPPORTED_APP_VERSION = 117; // 미지원 버전입니다.

	/**
	 * Set by RemoconUtil.parseStbResponse from big-endian bytes 0-3, and failCode from bytes 4-7.
	 */
	int messageType;
	int failCode;
	/*
	 * source | |messageType| + |failCode|
	 */
}
