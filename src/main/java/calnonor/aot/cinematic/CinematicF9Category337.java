/*
 * Builds a YACL config category through reflection, with class names resolved at run time. The
 * category holds one group containing one button that opens the cinematic editor. Each builder
 * comes from the class's static createBuilder and is configured through call. Builders are
 * finished from the inside out: the button goes into the group, the group into the category, and
 * the category into the root. On any reflective or linkage failure, only the exception's class
 * name is logged and the root is returned without the tab.
 */
package calnonor.aot.cinematic;

import java.lang.reflect.Method;
import java.util.function.BiConsumer;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Appends a cinematic editor category to a YACL config builder through reflection. */
public final class CinematicF9Category337 {
    private CinematicF9Category337() {}

    public static Object append(Object root){
        try {
            Object category=create("ConfigCategory"),group=create("OptionGroup"),button=create("ButtonOption");
            call(category,"name",class_2561.method_43471("ui.calnonor.cinematic.tab"));
            call(group,"name",class_2561.method_43471("ui.calnonor.cinema.editor"));
            call(button,"name",class_2561.method_43471("ui.calnonor.cinema.editor"));
            call(button,"text",class_2561.method_43471("ui.calnonor.cinema.open"));
            // Only a class_437 first argument opens the editor, and it becomes the editor's parent
            // screen.
            BiConsumer<Object,Object> action=(option,pressed)->{if(option instanceof class_437 current)CinematicF9Client1978.open(current);};
            call(button,"action",action);
            call(group,"option",call(button,"build"));
            call(category,"group",call(group,"build"));
            return call(root,"category",call(category,"build"));
        } catch (ReflectiveOperationException | LinkageError exception) {
            System.err.println("[CalnoNor/Cinema] Cannot attach F9 editor: "+exception.getClass().getSimpleName());
            return root;
        }
    }

    private static Object create(String suffix) throws ReflectiveOperationException {
        return Class.forName("dev.isxander.yacl3.api."+suffix).getMethod("createBuilder").invoke(null);
    }

    /**
     * Invokes the first public method with the given name and argument count whose parameter types
     * accept each non-null argument. A null argument matches any parameter type.
     */
    private static Object call(Object target,String name,Object... args) throws ReflectiveOperationException {
        for(Method method:target.getClass().getMethods())
            if(method.getName().equals(name)&&method.getParameterCount()==args.length){
                boolean ok=true;Class<?>[] types=method.getParameterTypes();
                for(int i=0;i<args.length;i++)if(args[i]!=null&&!types[i].isInstance(args[i]))ok=false;
                if(ok){method.setAccessible(true);return method.invoke(target,args);}
            }
        throw new NoSuchMethodException(name);
    }
}
