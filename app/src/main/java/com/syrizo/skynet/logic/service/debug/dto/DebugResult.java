/*
 * Result object returned to the chat sender, built through static factories. Only invalid marks
 * the sender as not a valid operator, ok uses code 0, and error carries a code chosen by the
 * caller.
 */
package com.syrizo.skynet.logic.service.debug.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;

/**
 * 调试结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DebugResult {
    public static final int MAX_LENGTH = 1024;
    /**
     * 是否为合法操作者
     */
    private boolean valid;
    /**
     * 执行结果码
     */
    private int code;
    /**
     * 返回消息
     */
    private String msg;

    /**
     * 构造非法用户的返回结果
     */
    public static DebugResult invalid() {
        return new DebugResult(false, -1, "invalid user");
    }

    /**
     * 命令执行失败结果
     * @param code 结果码
     * @param msg 返回信息
     */
    public static DebugResult error(int code, String msg) {
        return new DebugResult(true, code, msg);
    }

    /**
     * 命令执行成功结果
     * @param msg 返回消息
     */
    public static DebugResult ok(String msg) {
        return new DebugResult(true, 0, msg);
    }

    /**
     * 命令执行帮助命令输出结果
     */
    public static DebugResult help(String cmd, Options options) {
        MemPrintStream out = new MemPrintStream();
        int width = 40;
        HelpFormatter formater = new HelpFormatter();
        formater.printHelp(out.getPrintWriter(), width, cmd, "参数:", options, 2, 1, null, true);
        String text = out.toString();
        return DebugResult.ok(text);
    }


    /**
     * 处理命令发生异常的返回结果
     * @param ex 异常
     */
    public static DebugResult exception(Throwable ex) {
        MemPrintStream out = new MemPrintStream();
        ex.printStackTrace(out.getPrintWriter());
        String text = out.toString();
        // Keeps only the first MAX_LENGTH (1024) characters of the stack trace, which is returned
        // as an error with code -1.
        if (text.length() > MAX_LENGTH) {
            text = text.substring(0, MAX_LENGTH);
        }
        return error(-1, text);
    }
}
