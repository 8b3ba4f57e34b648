// Stand-in for Luban's image source: opens the image's bytes and names its path.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();
}
