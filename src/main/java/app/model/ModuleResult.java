/*
 * Plain holder for one module's outcome at a performance point: callers fill the public mutable
 * fields directly, and toString renders them in one bracketed line.
 */
package app.model;

/**
 * 模块执行结果
 */
public final class ModuleResult {
    /**
     * 模块
     */
    public String module;
    /**
     * 模块的性能点
     */
    public String modulePoint;
    /**
     * 该性能点的参数
     */
    public String arg;
    /**
     * 是否成功
     */
    public boolean success;
    /**
     * 错误码
     */
    public String errorCode;
    public String extra;

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(64);
        // The extra field is left out of this text, so two results differing only in extra print
        // the same.
        stringBuilder.append("[module:").append(this.module).append(" modulePoint:")
            .append(this.modulePoint).append(" arg:").append(this.arg).append(" isSuccess:")
            .append(this.success).append(" errorCode:").append(this.errorCode).append("]");
        return stringBuilder.toString();
    }
}
