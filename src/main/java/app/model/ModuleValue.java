/*
 * Plain holder for one numeric reading at a module's performance point; callers set the public
 * fields directly, and toString prints all four, e.g. [module:m modulePoint:p arg:a value:1.5].
 */
package app.model;

/**
 * 模块性能数据
 */
public final class ModuleValue {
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
     * 该性能点的数值
     */
    public double value;

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append("[module:").append(this.module).append(" modulePoint:")
            .append(this.modulePoint).append(" arg:").append(this.arg).append(" value:")
            .append(this.value).append("]");
        return stringBuilder.toString();
    }
}
