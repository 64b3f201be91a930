/*
 * Chooses one address for the local host by walking every network interface and its addresses in
 * the order the JDK enumerates them. A site-local address is returned at once. Otherwise the first
 * other non-loopback address is kept, and only if there is none does it fall back to
 * InetAddress.getLocalHost(). Any exception is printed and yields null.
 */
package com.garnedor.idp.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取IP工具类
 */
public class AddressUtils
{

    public static InetAddress getLocalHostExactAddress()
    {
        try
        {
            // Holds only the first non-loopback, non-site-local address seen; later ones never
            // replace it.
            InetAddress candidateAddress = null;
            // 遍历所有的网络接口
            for (Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements();)
            {
                NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
                // 在所有的接口下再遍历IP
                for (Enumeration inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements();)
                {
                    InetAddress inetAddr = (InetAddress) inetAddrs.nextElement();
                    // 排除loopback类型地址
                    if (!inetAddr.isLoopbackAddress())
                    {
                        if (inetAddr.isSiteLocalAddress())
                        {
                            // 如果是site-local地址，就是它就是了
                            return inetAddr;
                        }
                        else if (candidateAddress == null)
                        {
                            // site-local类型的地址未被发现，先记录候选地址
                            candidateAddress = inetAddr;
                        }
                    }
                }
            }
            if (candidateAddress != null)
            {
                return candidateAddress;
            }
            // 如果没有发现 non-loopback地址.只能用最次选的方案
            InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
            if (jdkSuppliedAddress == null)
            {
                return null;
            }
            return jdkSuppliedAddress;
        }
        catch (Exception e)
        {
            // Socket or host-lookup errors land here, and the method then falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }

}
