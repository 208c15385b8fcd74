// Stand-in for the toolbox's plug-in SDK, which can't be had here: the two members that the
// toolbox calls on every tool plug-in.
package Factory;

import java.util.ArrayList;
import java.util.List;

public interface ToolServiceFactoryImpl {

    List<String> service(ArrayList list);

    String V();
}
