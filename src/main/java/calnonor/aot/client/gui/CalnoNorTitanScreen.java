package calnonor.aot.client.gui;

import com.example.client.ReLegalAotClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.IntBinaryOperator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import calnonor.aot.client.skill.CalnoNorClientTitanProgression;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.network.CalnoNorTitanMenuPayloads;
import calnonor.aot.progression.CalnoNorTitanProgression;

/**
 * The titan wheel: the titans the player owns around a ring, eight to a page. Holding the menu key
 * and letting go over a titan picks it; a quick tap leaves the wheel open for the mouse. The pick
 * goes to the server, which answers with a fresh menu.
 */
@Environment(EnvType.CLIENT)
public final class CalnoNorTitanScreen extends class_437 {
    private static final int PAGE_SIZE = 8;
    /**
     * Every titan the wheel can show, in wheel order. Not really final: mixins append their own
     * entries at the end of the static initializer.
     */
    private static final List<String> ALL_TITANS = allTitans();
    private static final Map<String, class_2960> ICONS = icons(ALL_TITANS);

    private final Set<String> ownedTitans = new LinkedHashSet<>();
    private String activeTitan = "";
    private String hoveredTitan = "";
    private int page;
    /**
     * Set once the menu key has been let go (or the pick is done), so the release acts only once.
     */
    private boolean released;
    private boolean synced;
    private int grishaProgress;
    private int warhammerProgress;
    private int animationTick;

    public CalnoNorTitanScreen() {
        super(class_2561.method_43471("screen.calnonor.titan_menu.title"));
    }

    /**
     * Opens the wheel and asks the server for the menu; the wheel shows "loading" until it comes.
     */
    public static void open(class_310 client) {
        if (client == null || client.field_1724 == null) return;
        client.method_1507(new CalnoNorTitanScreen());
        if (ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.RequestMenu.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.RequestMenu("titan_menu"));
        }
    }

    /**
     * The titan mod's powers, then the add-on's own titans, then the cosmic form of each cosmic
     * base, as the server lists them.
     */
    static List<String> allTitans() {
        ArrayList<String> titans = new ArrayList<>(List.of(
                "attack", "armored", "female", "colossal", "jaw", "beast", "cart", "warhammer",
                "original", "founding", "four_arms", "platinum_armored", "female_armored", "female_platinum",
                "warhammer_metal", "vulcan", "war_trident", "osseous"));
        for (String base : CosmicProgress.ALL) titans.add("cosmic_" + base);
        return List.copyOf(titans);
    }

    private static Map<String, class_2960> icons(List<String> titans) {
        HashMap<String, class_2960> icons = new HashMap<>();
        for (String titan : titans) icons.put(titan, icon(titan));
        return Map.copyOf(icons);
    }

    /**
     * Id x has its wheel icon at re-legal-aot:textures/gui/titan_wheel/x.png.
     */
    private static class_2960 icon(String titan) {
        return class_2960.method_60655("re-legal-aot", "textures/gui/titan_wheel/" + titan + ".png");
    }

    /**
     * A readable name from the id: "platinum_armored" gives "Platinum Armored".
     */
    public static String displayName(String titan) {
        if (titan == null || titan.isBlank()) return "";
        StringBuilder name = new StringBuilder();
        for (String word : titan.split("_")) {
            if (word.isEmpty()) continue;
            if (!name.isEmpty()) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    /**
     * The name of the key bound to the titan menu, e.g. "G".
     */
    public static String menuKeyName() {
        return ReLegalAotClient.TITAN_MENU == null ? "" : ReLegalAotClient.TITAN_MENU.method_16007().getString();
    }

    /**
     * Takes the server's menu: the owned entries, the active one and the kill progress toward the
     * attack and warhammer variants. The wheel opens on the page of the active titan.
     */
    public void setAvailableTitans(List<String> titans, String active, int grisha, int warhammer) {
        ownedTitans.clear();
        for (String titan : titans) {
            String id = titan == null ? "" : titan.trim().toLowerCase(Locale.ROOT);
            if (!id.isEmpty()) ownedTitans.add(id);
        }
        activeTitan = active == null ? "" : active.trim().toLowerCase(Locale.ROOT);
        grishaProgress = grisha;
        warhammerProgress = warhammer;
        synced = true;
        int index = menuTitans().indexOf(activeTitan);
        page = index < 0 ? Math.max(0, Math.min(page, pageCount() - 1)) : index / PAGE_SIZE;
        if (!pageTitans().contains(hoveredTitan)) hoveredTitan = "";
    }

    /**
     * The owned titans the wheel knows, in wheel order.
     */
    private List<String> menuTitans() {
        ArrayList<String> titans = new ArrayList<>();
        for (String titan : ALL_TITANS) if (ownedTitans.contains(titan)) titans.add(titan);
        return titans;
    }

    private int pageCount() {
        return Math.max(1, (menuTitans().size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private List<String> pageTitans() {
        List<String> titans = menuTitans();
        int from = Math.min(titans.size(), page * PAGE_SIZE);
        return titans.subList(from, Math.min(titans.size(), from + PAGE_SIZE));
    }

    private void turn(int direction) {
        page = Math.floorMod(page + direction, pageCount());
        hoveredTitan = "";
    }

    /**
     * A titan is locked while the player's level is below the titan's required level.
     */
    private static boolean locked(String titan) {
        return !CalnoNorClientTitanProgression.meetsLevel(titan);
    }

    private int radius() {
        return Math.max(98, Math.min(158, (int) (Math.min(field_22789, field_22790) * 0.31F)));
    }

    private int innerRadius() {
        return Math.max(44, Math.min(68, (int) (radius() * 0.43F)));
    }

    /**
     * Sector 0 is at the top and sectors go clockwise; the hub and anything more than 18 units
     * outside the ring hover nothing.
     */
    private void hover(double mouseX, double mouseY) {
        List<String> titans = pageTitans();
        double dx = mouseX - field_22789 / 2.0, dy = mouseY - field_22790 / 2.0, distance = Math.hypot(dx, dy);
        if (titans.isEmpty() || distance < innerRadius() * 0.88 || distance > radius() + 18) {
            hoveredTitan = "";
            return;
        }
        double step = Math.PI * 2 / titans.size();
        int index = (int) Math.floor((Math.atan2(dy, dx) + Math.PI / 2) / step + 0.5);
        hoveredTitan = titans.get(Math.floorMod(index, titans.size()));
    }

    private boolean menuKeyDown() {
        if (ReLegalAotClient.TITAN_MENU == null || field_22787 == null) return false;
        return class_3675.method_15987(field_22787.method_22683().method_4490(),
                KeyBindingHelper.getBoundKeyOf(ReLegalAotClient.TITAN_MENU).method_1444());
    }

    /**
     * Letting go of the menu key picks the hovered titan; with nothing hovered the wheel stays open
     * for the mouse.
     */
    private void confirmOnKeyRelease() {
        if (released) return;
        released = true;
        if (!hoveredTitan.isBlank()) confirm(hoveredTitan);
    }

    /**
     * A locked or unlisted titan is not picked and the wheel stays open. Picking the active titan
     * closes the wheel without asking the server.
     */
    private void confirm(String titan) {
        if (!synced || !menuTitans().contains(titan) || locked(titan)) return;
        released = true;
        if (!titan.equals(activeTitan) && ClientPlayNetworking.canSend(CalnoNorTitanMenuPayloads.SelectTitan.TYPE)) {
            ClientPlayNetworking.send(new CalnoNorTitanMenuPayloads.SelectTitan(titan));
        }
        method_25419();
    }

    @Override
    public void method_25393() {
        animationTick++;
        if (!released && !menuKeyDown()) confirmOnKeyRelease();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        int cx = field_22789 / 2, cy = field_22790 / 2, outer = radius(), inner = innerRadius();
        hover(mouseX, mouseY);
        g.method_25294(0, 0, field_22789, field_22790, 0x72000000);
        fillRing(g, cx, cy, outer + 7, inner - 6, 0xB0181818);
        fillRing(g, cx, cy, outer + 9, outer + 6, 0xFF756B64);

        List<String> titans = pageTitans();
        int size = titans.size();
        int iconRadius = (inner + outer) / 2 + 3;
        int iconSize = outer >= 135 ? 46 : outer >= 112 ? 40 : 34;
        if (size > 0) {
            double step = Math.PI * 2 / size;
            for (int i = 0; i < size; i++) drawRay(g, cx, cy, inner - 2, outer + 4, -Math.PI / 2 - step / 2 + i * step, 0x8A5A504B);
            for (int i = 0; i < size; i++) {
                String titan = titans.get(i);
                double angle = -Math.PI / 2 + i * step;
                int x = cx + (int) Math.round(Math.cos(angle) * iconRadius);
                int y = cy + (int) Math.round(Math.sin(angle) * iconRadius);
                boolean hovered = titan.equals(hoveredTitan);
                if (hovered) {
                    drawArcBand(g, cx, cy, inner, outer + 5, angle, step * 0.78, 0xA0C94E43);
                    renderElectricity(g, x, y, iconSize / 2 + 8, animationTick + i * 11);
                }
                if (titan.equals(activeTitan)) fillRing(g, x, y, iconSize / 2 + 7, iconSize / 2 + 4, 0xFFFFC85A);
                class_2960 icon = ICONS.get(titan);
                if (icon != null) {
                    if (locked(titan)) g.method_51422(0.30F, 0.30F, 0.30F, 0.72F);
                    blitScaled(g, icon, x - iconSize / 2, y - iconSize / 2, iconSize, iconSize, 64, 64);
                    g.method_51422(1.0F, 1.0F, 1.0F, 1.0F);
                }
                if (locked(titan)) {
                    drawCenteredScaled(g, "LV " + CalnoNorTitanProgression.requiredLevel(titan), x, y + iconSize / 2 + 2, 0.6F, 0xFFFF7A6A);
                }
            }
        }

        fillDisc(g, cx, cy, inner - 10, 0xE0141110);
        if (!synced) {
            drawCenteredScaled(g, "Loading...", cx, cy - 4, 0.8F, 0xFFA5A5A5);
        } else if (size == 0) {
            drawCenteredScaled(g, "No titans", cx, cy - 4, 0.9F, 0xFFF3F3F3);
        } else if (hoveredTitan.isBlank()) {
            drawCenteredScaled(g, "Selected: " + displayName(activeTitan), cx, cy - 8, 0.8F, 0xFFF3F3F3);
            drawCenteredScaled(g, "Click here: skills", cx, cy + 6, 0.6F, 0xFFA5A5A5);
        } else {
            boolean locked = locked(hoveredTitan);
            drawCenteredScaled(g, displayName(hoveredTitan), cx, cy - 16, 1.0F, locked ? 0xFF777777 : 0xFFF3F3F3);
            drawCenteredScaled(g, locked ? "Locked" : "LV " + CalnoNorTitanProgression.requiredLevel(hoveredTitan), cx, cy - 2, 0.7F, locked ? 0xFFFF7A6A : 0xFFA5A5A5);
            if ("attack".equals(hoveredTitan)) drawCenteredScaled(g, "Kills: " + grishaProgress, cx, cy + 10, 0.65F, 0xFFFFE079);
            if ("warhammer".equals(hoveredTitan)) drawCenteredScaled(g, "Kills: " + warhammerProgress, cx, cy + 10, 0.65F, 0xFFFFE079);
        }

        drawCenteredScaled(g, class_2561.method_43471("ui.calnonor.titan_select_header").getString().toUpperCase(Locale.ROOT), cx, 25, 0.9F, 0xFFB9B0AA);
        renderPageHint(g, cx, cy, outer);
        drawCenteredScaled(g, "Move mouse or click to select, release " + menuKeyName() + " to confirm", cx, field_22790 - 24, 0.74F, 0xFFB7B7B7);
    }

    private void renderPageHint(class_332 g, int x, int y, int radius) {
        if (pageCount() > 1) drawCenteredScaled(g, "Page " + (page + 1) + "/" + pageCount(), x, y + radius + 18, 0.72F, 0xFFA5A5A5);
    }

    private void drawCenteredScaled(class_332 g, String text, int x, int y, float scale, int color) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(x, y, 0.0F);
        g.method_51448().method_22905(scale, scale, 1.0F);
        g.method_25300(field_22793, text, 0, 0, color);
        g.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            hover(mouseX, mouseY);
            if (!hoveredTitan.isBlank()) confirm(hoveredTitan);
            // The hub opens the skill book.
            else if (Math.hypot(mouseX - field_22789 / 2.0, mouseY - field_22790 / 2.0) < innerRadius() * 0.88 && field_22787 != null) {
                released = true;
                field_22787.method_1507(new CalnoNorTitanSkillsScreen());
            }
            return true;
        }
        if (button == 1) {
            method_25419();
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double amount) {
        if (amount != 0.0) turn(amount < 0.0 ? 1 : -1);
        return true;
    }

    /**
     * Escape or the menu key close; Left/Page Up and Right/Page Down turn pages; Enter picks the
     * hovered titan.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 || (ReLegalAotClient.TITAN_MENU != null && ReLegalAotClient.TITAN_MENU.method_1417(keyCode, scanCode))) {
            method_25419();
            return true;
        }
        if (keyCode == 263 || keyCode == 266) { turn(-1); return true; }
        if (keyCode == 262 || keyCode == 267) { turn(1); return true; }
        if (keyCode == 257 || keyCode == 335) {
            if (!hoveredTitan.isBlank()) confirm(hoveredTitan);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        released = true;
        if (field_22787 != null && field_22787.field_1755 == this) field_22787.method_1507(null);
    }

    public static void fillDisc(class_332 g, int cx, int cy, int radius, int color) {
        fillShape(g, cx, cy, radius, (dx, dy) -> dx * dx + dy * dy <= radius * radius ? 1 : 0, color);
    }

    public static void fillRing(class_332 g, int cx, int cy, int outer, int inner, int color) {
        fillShape(g, cx, cy, outer, (dx, dy) -> {
            int d = dx * dx + dy * dy;
            return d <= outer * outer && d >= inner * inner ? 1 : 0;
        }, color);
    }

    /**
     * A 2-unit wide spoke from the inner to the outer radius at the angle (radians, 0 = right).
     */
    public static void drawRay(class_332 g, int cx, int cy, int inner, int outer, double angle, int color) {
        for (int r = inner; r <= outer; r += 2) {
            int x = cx + (int) Math.round(Math.cos(angle) * r), y = cy + (int) Math.round(Math.sin(angle) * r);
            g.method_25294(x - 1, y - 1, x + 1, y + 1, color);
        }
    }

    /**
     * The part of the ring between inner and outer within sweep/2 of the centre angle.
     */
    public static void drawArcBand(class_332 g, int cx, int cy, int inner, int outer, double center, double sweep, int color) {
        fillShape(g, cx, cy, outer, (dx, dy) -> {
            int d = dx * dx + dy * dy;
            if (d > outer * outer || d < inner * inner) return 0;
            double off = Math.atan2(dy, dx) - center;
            off = Math.atan2(Math.sin(off), Math.cos(off));
            return Math.abs(off) <= sweep / 2 ? 1 : 0;
        }, color);
    }

    /**
     * Six short zig-zag sparks turning around the circle with the tick.
     */
    public static void renderElectricity(class_332 g, int cx, int cy, int radius, int tick) {
        for (int i = 0; i < 6; i++) {
            double angle = tick * 0.15 + i * Math.PI / 3;
            for (int j = 0; j < 3; j++) {
                double a = angle + j * 0.09;
                int r = radius + (j % 2 == 0 ? 0 : 3);
                int x = cx + (int) Math.round(Math.cos(a) * r), y = cy + (int) Math.round(Math.sin(a) * r);
                g.method_25294(x - 1, y - 1, x + 1, y + 1, 0xFF9FD8FF);
            }
        }
    }

    public static void blitScaled(class_332 g, class_2960 texture, int x, int y, int width, int height, int textureWidth, int textureHeight) {
        g.method_25293(texture, x, y, width, height, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
    }

    /**
     * Fills the cells the test accepts within the square of the given half size, as one fill per
     * run of accepted cells on every second row.
     */
    private static void fillShape(class_332 g, int cx, int cy, int half, IntBinaryOperator inside, int color) {
        for (int dy = -half; dy <= half; dy += 2) {
            int start = Integer.MIN_VALUE;
            for (int dx = -half; dx <= half + 1; dx++) {
                boolean in = dx <= half && inside.applyAsInt(dx, dy) != 0;
                if (in && start == Integer.MIN_VALUE) start = dx;
                if (!in && start != Integer.MIN_VALUE) {
                    g.method_25294(cx + start, cy + dy, cx + dx, cy + dy + 2, color);
                    start = Integer.MIN_VALUE;
                }
            }
        }
    }
}
