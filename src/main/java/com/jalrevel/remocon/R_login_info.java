/*
 * One saved login entry holding index, nickname, IP, port and password as strings; the constructor
 * replaces all five default texts.
 */
package com.jalrevel.remocon;

public class R_login_info
{
    String loginInfoIndex = "login_info_index";
    String stbIpAddress = "stb_ip_address";
    String stbPortNumber = "stb_port_number";
    String stbNickname = "stb_nickname";
    String stbPassword = "stb_password";

    R_login_info(String index, String nickname, String ip, String port, String password)
    {
        loginInfoIndex = index;
        stbIpAddress = ip;
        stbPortNumber = port;
        stbNickname = nickname;
        stbPassword = password;
    }
}
