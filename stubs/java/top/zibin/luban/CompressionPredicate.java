// Stand-in for Luban's filter: whether the image at a path is to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
