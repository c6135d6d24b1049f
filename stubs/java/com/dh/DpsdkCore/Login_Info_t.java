package com.dh.DpsdkCore;

/**
 * Stand-in for the Dahua DPSDK's log-in parameters: platform address and port, user, password
 * and protocol.
 */
public class Login_Info_t {
    public byte[] szIp;
    public int nPort;
    public byte[] szUsername;
    public byte[] szPassword;
    public int nProtocol;
}
