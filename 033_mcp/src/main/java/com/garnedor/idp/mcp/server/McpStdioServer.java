/*
 * Runs the MCP protocol over standard input and output on a background thread, reading one
 * JSON-RPC request per line and writing one JSON response per line. Spring calls run at startup,
 * which starts the thread only when MCP is enabled and the mode is stdio; destroy at shutdown
 * stops the loop. Each non-blank line is parsed and passed to McpProtocolHandler, and any non-null
 * response is printed to stdout.
 */
package com.garnedor.idp.mcp.server;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.config.mcp.config.MCPProperties;
import com.garnedor.idp.mcp.protocol.JsonRpcRequest;
import com.garnedor.idp.mcp.protocol.JsonRpcResponse;

import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * MCP stdio 模式服务器，通过标准输入输出通信（按行读取 JSON-RPC 请求）
 *
 */
@Component
public class McpStdioServer implements CommandLineRunner, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(McpStdioServer.class);

    @Autowired
    private MCPProperties properties;

    @Autowired
    private McpProtocolHandler protocolHandler;

    /**
     * Volatile because destroy writes it on the shutdown thread while the IO thread reads it.
     */
    private volatile boolean running = true;
    private Thread ioThread;

    @Override
    public void run(String... args) {
        // Both checks must pass; with MCP disabled, or in any mode other than stdio, no thread
        // starts and destroy finds ioThread null.
        if (!properties.isEnabled() || !"stdio".equals(properties.getMode())) {
            LOGGER.info("MCP stdio server is disabled or mode is not stdio.");
            return;
        }
        LOGGER.info("Starting MCP stdio server, name={}, version={}", properties.getName(), properties.getVersion());
        ioThread = new Thread(this::processStdio, "mcp-stdio-thread");
        // As a daemon the thread does not keep the JVM alive while blocked waiting for input.
        ioThread.setDaemon(true);
        ioThread.start();
    }

    private void processStdio() {
        try (Scanner scanner = new Scanner(System.in, "UTF-8")) {
            // running is checked only between lines, so a blocked hasNextLine keeps waiting until
            // a line arrives or input ends. End of input stops the loop.
            while (running && scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line == null || line.trim().isEmpty()) {
                    continue;
                }
                try {
                    // A notification yields a null response and prints nothing, keeping stdout to
                    // one line per answered request.
                    JsonRpcRequest request = JSON.parseObject(line, JsonRpcRequest.class);
                    JsonRpcResponse response = protocolHandler.handle(request);
                    if (response != null) {
                        String output = JSON.toJSONString(response);
                        // 输出到 stdout
                        synchronized (System.out) {
                            System.out.println(output);
                        }
                    }
                } catch (Exception ex) {
                    // A bad line is logged and skipped, so one malformed request does not end the
                    // server.
                    LOGGER.error("Error processing MCP request: {}", line, ex);
                }
            }
        } catch (Exception e) {
            LOGGER.error("MCP stdio server error", e);
        }
    }

    @Override
    public void destroy() {
        // Clearing the flag and interrupting lets the loop stop at its next check.
        running = false;
        if (ioThread != null) {
            ioThread.interrupt();
        }
    }
}
