package calnonor.aot.cosmic;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the cosmic cart form to the cosmic form lists.
 */
public final class CosmicCartCatalog {
    private CosmicCartCatalog() {}

    /**
     * Adds the id at most once, at the end; the result is unmodifiable.
     */
    public static List<String> append(List<String> bases, String cart) {
        ArrayList<String> out = new ArrayList<>(bases);
        if (!out.contains(cart)) out.add(cart);
        return List.copyOf(out);
    }
}
