// Plain stand-in for the desktop toolbox that loads this plug-in, which isn't here: it does the
// toolbox's part and no more, with the command-line arguments as the values typed into the form.
package toolbox;

import Factory.ToolServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class Toolbox {

    public static void main(String[] args) throws Exception {
        ToolServiceFactory tool = (ToolServiceFactory) Class.forName("p1.service.CTDIT_1")
                .getDeclaredConstructor().newInstance();
        String check = tool.V();
        System.out.println(check);
        if ("SUCCESS".equals(check)) {
            System.out.println(tool.service(new ArrayList<>(Arrays.asList(args))));
        }
    }
}
