// Stand-in for the toolbox's plug-in SDK, which can't be had here: the base class of a tool
// plug-in. It keeps the two names that the plug-in hands up and nothing else.
package Factory;

import java.io.IOException;

public abstract class ToolServiceFactory implements ToolServiceFactoryImpl {

    protected final String toolId;
    protected final String toolChain;

    public ToolServiceFactory(String toolId, String toolChain) throws IOException {
        this.toolId = toolId;
        this.toolChain = toolChain;
    }
}
