/*
 * Store active when idp.file-server.use is sftp, keeping files on a remote host reached over SSH
 * with JSch. Each operation opens its own session with createSession, opens a channel of the kind
 * it needs, and passes them to disconnect in a finally block. init derives rootPath from basePath
 * and gives it to prepareDirectory; the sub-path upload does the same for its target directory.
 * The flat upload writes directly into rootPath. download, remove and checkFileExists also work in
 * rootPath and use only the last segment of the path they receive.
 */
package com.garnedor.idp.dio.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.dio.exception.FileTransException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Objects;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 上传下载Sftp服务器配置类
 * </p>
 *
 */
@Component("sftpFileServer")
@ConditionalOnProperty(prefix = "idp.file-server", name = "use", havingValue = "sftp")
public class SftpFileServer extends AbstractFileServer {
    /**
     * <p>
     * sftp服务器配置信息，私钥
     * </p>
     */
    @Value("${idp.file-server.method.sftp.privateKey}")
    private String privateKey;

    /**
     * <p>
     * sftp服务器配置信息，存储路径
     * </p>
     */
    @Value("${idp.file-server.method.sftp.basePath}")
    private String basePath;

    private static final Logger LOG = LoggerFactory.getLogger(SftpFileServer.class);

    /**
     * <p>
     * sftp服务器配置信息，端口
     * </p>
     */
    @Value("${idp.file-server.method.sftp.port}")
    private int port;


    /**
     * <p>
     * 根路径信息
     * </p>
     */
    private String rootPath;

    /**
     * <p>
     * sftp服务器配置信息，用户名
     * </p>
     */
    @Value("${idp.file-server.method.sftp.username}")
    private String username;

    /**
     * <p>
     * sftp服务器配置信息，密码
     * </p>
     */
    @Value("${idp.file-server.method.sftp.password}")
    private String password;
    /**
     * <p>
     * sftp服务器配置信息，主机地址
     * </p>
     */
    @Value("${idp.file-server.method.sftp.host}")
    private String host;

    /**
     * <p>
     * 上传文件到SFTP服务器
     * </p>
     *
     */
    @Override
    public String upload(InputStream file, String path, String fileName) throws Exception {
        // The generated name replaces the caller's name before the session opens, so both the put
        // and the returned path use it.
        fileName = this.getTimeFileName(fileName);
        Session session = this.createSession();
        // Two channels are opened on one session. The first is connected and used as ChannelSftp
        // for the transfer; the second is cast to ChannelExec and given to prepareDirectory.
        Channel sftp = session.openChannel(FileTransException.decode(""));
        sftp.connect();
        ChannelSftp chan = (ChannelSftp) sftp;
        Channel commander = session.openChannel(FileTransException.decode(""));

        try {
            // The target directory is rootPath, path and a trailing separator joined with
            // File.separator. cd makes put write the generated name inside it.
            path = this.rootPath + File.separator + path + File.separator;
            this.prepareDirectory((ChannelExec) commander, path);
            chan.cd(path);
            chan.put(file, fileName);
        } finally {
            this.disconnect(session, chan);
        }

        // The returned path is that directory followed by the generated name.
        path = path + fileName;
        return path;
    }

    /**
     * 上传文件到SFTP服务器
     *
     * @param file     文件流
     * @param fileName 文件名称
     * @return 上传成功后存储的路径
     * @throws SftpException
     */
    @Override
    public String upload(InputStream file, String fileName) throws SftpException, JSchException {
        fileName = this.getTimeFileName(fileName);
        Session session = this.createSession();
        Channel sftp = session.openChannel(FileTransException.decode(""));
        sftp.connect();
        ChannelSftp chan = (ChannelSftp) sftp;

        try {
            // Flat uploads go straight into rootPath. The returned value is rootPath concatenated
            // with the generated name, with no separator added here.
            chan.cd(this.rootPath);
            chan.put(file, fileName);
        } finally {
            this.disconnect(session, chan);
        }

        fileName = this.rootPath + fileName;
        return fileName;
    }

    /**
     * <p>删除文件</p>
     *
     * @param path 文件路径
     * @return 删除成功返回true, 如文件不存在 或者删除失败返回false
     */
    @Override
    public boolean remove(String path) throws SftpException, JSchException {
        // Both start as null so disconnect in the finally block copes with failure in
        // createSession or openChannel.
        Session session = null;
        ChannelSftp chan = null;

        try {
            session = this.createSession();
            Channel sftp = session.openChannel(FileTransException.decode(""));
            sftp.connect();
            chan = (ChannelSftp) sftp;
            // Only the last path segment is removed, from rootPath. The method returns true on
            // success; rm reports a missing file by throwing SftpException.
            String fileName = path.substring(path.lastIndexOf(FileTransException.decode("")) + 1);
            chan.cd(this.rootPath);
            chan.rm(fileName);
            return true;
        } finally {
            this.disconnect(session, chan);
        }
    }

    @PostConstruct
    public void init() {
        // basePath must be non-empty because of charAt. rootPath is built the same way as in the
        // OSS store.
        if (this.basePath.charAt(this.basePath.length() - 1) != '/') {
            this.rootPath = this.basePath + FileTransException.decode("");
        } else {
            this.rootPath = this.basePath;
        }
        Session session = null;
        ChannelExec commander = null;

        try {
            session = this.createSession();
            // Any failure here is logged and swallowed, so the bean still starts. The finally
            // block runs even after the return in catch, so it always logs and disconnects.
            commander = (ChannelExec) session.openChannel(FileTransException.decode(""));
            this.prepareDirectory(commander, rootPath);
        } catch (Exception e) {
            LOG.error(FileTransException.decode(""), e);
            return;
        } finally {
            LOG.info(FileTransException.decode(""));
            this.disconnect(session, commander);
        }

    }

    /**
     * 连接SFTP服务器
     *
     * @return 已连接的会话
     * @throws JSchException
     */

    private Session createSession() throws JSchException {
        JSch jsch = new JSch();
        Session session;

        // 是否使用密钥对登陆
        if (StringUtils.isNotBlank(privateKey)) {
            // A key is added only when privateKey is non-blank, and JSch reads the value as a key
            // file name.
            jsch.addIdentity(privateKey);
        }

        session = jsch.getSession(this.username, this.host, this.port);
        // A null password skips password login and leaves any key identity to authenticate.
        if (password != null) {
            session.setPassword(this.password);
        }
        Properties config = new Properties();
        // One session property, with a decoded name and value, must be set before connect. connect
        // throws JSchException if the session cannot be opened.
        config.put(FileTransException.decode(""), FileTransException.decode(""));
        session.setConfig(config);
        session.connect();

        return session;
    }

    /**
     * 断开连接
     *
     * @param session
     * @param channel
     */
    public void disconnect(Session session, Channel channel) {
        // Each part is closed only when it is non-null and still connected, so finally blocks can
        // pass null or already-closed objects.
        if (channel != null && channel.isConnected()) {
            channel.disconnect();
        }

        if (session != null && session.isConnected()) {
            session.disconnect();
        }

    }

    /**
     * <p>
     * 检查文件是否已经存在
     * </p>
     *
     * @param : 文件路径
     * @return: 文件存在返回true , 其余返回false
     */
    @Override
    public boolean checkFileExists(String filePath) throws Exception {
        Session session = null;
        ChannelSftp chan = null;

        try {
            session = this.createSession();
            Channel channel = session.openChannel(FileTransException.decode(""));
            channel.connect();
            chan = (ChannelSftp) channel;
            // Only the last segment of filePath is compared with the names listed in rootPath. The
            // loop returns true on the first match and false once entries run out, so an empty
            // listing gives false.
            String fileName = this.getFileName(filePath);
            Iterator entries = chan.ls(this.rootPath).iterator();

            while (true) {
                if (entries.hasNext()) {
                    ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.next();
                    if (!Objects.equals(fileName, entry.getFilename())) {
                        continue;
                    }

                    return true;
                }

                return false;
            }
        } finally {
            this.disconnect(session, chan);
        }
    }

    /**
     * <p>
     * 下载文件获取文件内容
     * </p>
     *
     * @param : 文件路径
     * @return: 文件内容字节数组
     */
    @Override
    protected byte[] doDownload(String path) throws SftpException, IOException, JSchException {
        // A blank path is rejected before any connection is opened.
        if (StringUtils.isBlank(path)) {
            throw new FileTransException(FileTransException.decode("") + path);
        } else {
            Session session = this.createSession();
            Channel channel = session.openChannel(FileTransException.decode(""));
            channel.connect();
            ChannelSftp chan = (ChannelSftp) channel;
            // As in remove, only the last segment is fetched from rootPath. The stream is closed
            // quietly before disconnect, while the channel is still open.
            String fileName = path.substring(path.lastIndexOf(FileTransException.decode("")) + 1);
            InputStream inputStream = null;

            byte[] bytes;
            try {
                chan.cd(this.rootPath);
                inputStream = chan.get(fileName);
                bytes = IOUtils.toByteArray(inputStream);
            } finally {
                IOUtils.closeQuietly(inputStream);
                this.disconnect(session, chan);
            }

            return bytes;
        }
    }

    /**
     * The path is rewritten with a decoded pattern and replacement, then stored as the command on
     * the given exec channel, with the path appended in shell quotes.
     */
    private void prepareDirectory(ChannelExec commander, String path) {
        path = path.replaceAll(FileTransException.decode(""), FileTransException.decode(""));
        // 设置在服务器上创建路径目录的命令
        commander.setCommand(FileTransException.decode("") + shellQuote(path));
    }

    private static String shellQuote(String value) {
        // Each embedded single quote becomes '"'"' (close quote, a double-quoted quote, reopen
        // quote). For example, a'b becomes 'a'"'"'b', which a POSIX shell reads as one literal
        // word.
        return "'" + value.replace("'", "'\"'\"'") + "'";
    }
}
