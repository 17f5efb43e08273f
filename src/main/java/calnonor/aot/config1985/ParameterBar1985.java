/*
 * Draws and drives a slider for one numeric balance parameter. The slider holds no value of its
 * own: it reads the value from the current supplier and reports edits through the change consumer.
 * position maps the current string onto 0..1 across min..max, using the initial value when
 * validation fails. Dragging turns the position back into a value and snaps it to a step grid that
 * starts at the initial value; two keys step the value and two others set it to min or max. After
 * each edit refresh reads current again, so change must update what current returns before refresh
 * runs.
 */
package calnonor.aot.config1985;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_7919;

import calnonor.aot.config1982.ConfigTheme1982;
import calnonor.aot.settings.BalanceSettings212;

/** Slider for a single balance parameter, drawn relative to its default value. */
public final class ParameterBar1985 extends class_357 {

    private final class_327 font;
    private final BalanceSettings212.Definition definition;
    private final class_2561 name;
    /**
     * current supplies the raw stored string and change receives each new string; valid affects
     * only how the bar is drawn.
     */
    private final Supplier<String> current;
    private final BooleanSupplier valid;
    private final Consumer<String> change;

    public ParameterBar1985(
        class_327 font,
        int x,
        int y,
        int width,
        int height,
        class_2561 name,
        BalanceSettings212.Definition definition,
        Supplier<String> current,
        BooleanSupplier valid,
        Consumer<String> change) {
        super(x, y, width, height, class_2561.method_43470(""), position(definition, current.get()));
        this.font = font;
        this.name = name;
        this.definition = definition;
        this.current = current;
        this.valid = valid;
        this.change = change;
        // field_22763 is false when max is not above min, which also stops the key handling below;
        // position then returns 0 for every value.
        this.field_22763 = definition.max() > definition.min();
        // Sets the starting position, message and hint from the current value.
        refresh();
    }

    private static BigDecimal decimal(String value) {
        // A comma is accepted as the decimal separator, so "1,5" parses as 1.5. Unparseable text
        // throws NumberFormatException, a subclass of IllegalArgumentException, which the callers
        // catch.
        return new BigDecimal(value.replace(',', '.'));
    }

    private static String tidy(BigDecimal value) {
        // For example, 2.500 becomes "2.5" and 1E+2 becomes "100".
        return value.stripTrailingZeros().toPlainString();
    }

    public static double position(BalanceSettings212.Definition definition, String raw) {
        double value;
        try {
            value = Double.parseDouble(definition.validate(raw));
        } catch (IllegalArgumentException exception) {
            // Any IllegalArgumentException from validate or parsing, NumberFormatException
            // included, falls back to the initial value.
            value = Double.parseDouble(definition.initial());
        }
        // For example, min 0, max 10 and value 2.5 give 0.25; values outside the range clamp to 0
        // or 1.
        return definition.max() > definition.min()
            ? Math.clamp((value - definition.min()) / (definition.max() - definition.min()), 0.0, 1.0)
            : 0.0;
    }

    public static String snap(BalanceSettings212.Definition definition, double value) {
        if (!Double.isFinite(value)) throw new IllegalArgumentException("Nonfinite slider value");
        BigDecimal minimum = BigDecimal.valueOf(definition.min());
        BigDecimal maximum = BigDecimal.valueOf(definition.max());
        BigDecimal requested = BigDecimal.valueOf(value).max(minimum).min(maximum);
        if (definition.step() > 0.0) {
            BigDecimal step = BigDecimal.valueOf(definition.step());
            BigDecimal origin = decimal(definition.initial());
            // Steps are counted from the initial value, not from min. For example, initial 1.0,
            // step 0.25 and requested 1.3 give 0.3/0.25 = 1.2, which rounds to 1 step, so the
            // result is 1.25.
            BigDecimal steps = requested
                .subtract(origin)
                .divide(step, 0, RoundingMode.HALF_UP);
            // The value is clamped again because snapping can overshoot a bound. For example, min
            // 0, max 1, initial 0.5, step 0.3 and requested 1 give 2 steps, 1.1, which clamps to
            // 1.
            requested = origin.add(steps.multiply(step)).max(minimum).min(maximum);
        }
        return definition.validate(tidy(requested));
    }

    public static String delta(BalanceSettings212.Definition definition, String raw) {
        try {
            BigDecimal value = decimal(definition.validate(raw));
            BigDecimal base = decimal(definition.initial());
            BigDecimal difference = value.subtract(base);
            // A zero difference gives "±0" when the default is zero and "±0%" otherwise.
            if (difference.signum() == 0) return base.signum() == 0 ? "±0" : "±0%";
            String sign = difference.signum() > 0 ? "+" : "−";
            // A zero default has no percentage, so the absolute difference is shown instead; for
            // example, default 0 and value 0.5 give "+0.5".
            if (base.signum() == 0) return sign + tidy(difference.abs());
            // The percentage is rounded half up to 3 decimals, so default 2 and value 2.5 give
            // 25.000, shown as "+25%". Differences below 0.0005% round to zero and are shown as
            // "<0.001".
            BigDecimal percent = difference.abs()
                .multiply(BigDecimal.valueOf(100L))
                .divide(base.abs(), 3, RoundingMode.HALF_UP);
            String shown = percent.signum() == 0 ? "<0.001" : tidy(percent);
            return sign + shown + "%";
        } catch (IllegalArgumentException exception) {
            return class_2561.method_43471("ui.calnonor.config1985.invalid").getString();
        }
    }

    public void refresh() {
        this.field_22753 = position(definition, current.get());
        method_25344();
        // Also rebuilds the bar_hint text from the current value, the default, the delta, min and
        // max.
        method_47400(class_7919.method_47407(class_2561.method_43469(
            "ui.calnonor.config1985.bar_hint",
            current.get(),
            definition.initial(),
            delta(definition, current.get()),
            definition.min(),
            definition.max())));
    }

    public String comparison() {
        return delta(definition, current.get());
    }

    public String rawValue() {
        return current.get();
    }

    @Override protected void method_25344() {
        // current is null until the constructor assigns it, so this does nothing if it runs before
        // then.
        if (current != null) {
            method_25355(class_2561.method_43469(
                "ui.calnonor.config1985.narration",
                name,
                current.get(),
                definition.initial(),
                comparison()));
        }
    }

    @Override protected void method_25346() {
        // The position maps back linearly: min 0, max 10 and position 0.37 give 3.7, which snap
        // then aligns to the step before change receives it.
        double value = definition.min()
            + this.field_22753 * (definition.max() - definition.min());
        change.accept(snap(definition, value));
        // Refreshing moves the knob to the position of the snapped value rather than leaving it
        // where the mouse put it.
        refresh();
    }

    @Override public boolean method_25404(int key, int scan, int modifiers) {
        // Keys are handled here only while the slider is enabled and has focus.
        if (field_22763 && method_25370()) {
            if (key == 262 || key == 263) {
                BigDecimal value;
                try {
                    value = decimal(definition.validate(current.get()));
                } catch (IllegalArgumentException exception) {
                    value = decimal(definition.initial());
                }

                // Key 262 adds one step and 263 subtracts one, so value 1.0 with step 0.25 gives
                // 1.25 or 0.75, clamped to min..max. The result is not re-aligned to the step
                // grid, and a step of 0 leaves the value unchanged.
                BigDecimal requested = value.add(
                    BigDecimal.valueOf(definition.step())
                        .multiply(BigDecimal.valueOf(key == 262 ? 1L : -1L)));
                change.accept(definition.validate(tidy(requested
                    .max(BigDecimal.valueOf(definition.min()))
                    .min(BigDecimal.valueOf(definition.max())))));
                refresh();
                return true;
            }
            if (key == 268 || key == 269) {
                // Key 268 sets min and key 269 sets max, formatted by Double.toString (for example
                // "5.0") before validation.
                change.accept(definition.validate(Double.toString(
                    key == 268 ? definition.min() : definition.max())));
                refresh();
                return true;
            }
        }
        return super.method_25404(key, scan, modifiers);
    }

    @Override public void method_48579(class_332 graphics, int mouseX, int mouseY, float partial) {
        int x = method_46426();
        int y = method_46427();
        int width = method_25368();
        int height = method_25364();
        boolean validValue = valid.getAsBoolean();
        // The border is ERROR for an invalid value, otherwise ACCENT while focused, otherwise
        // BORDER.
        int border = !validValue
            ? ConfigTheme1982.ERROR
            : method_25370() ? ConfigTheme1982.ACCENT : ConfigTheme1982.BORDER;
        ConfigTheme1982.panel(graphics, x, y, width, height, ConfigTheme1982.BG, border);

        // The summary line is drawn only when the bar is at least 18 pixels high; shorter bars
        // show only the track, centred vertically.
        if (height >= 18) {
            String summary = validValue
                ? current.get() + " · " + comparison()
                : class_2561.method_43471("ui.calnonor.config1985.invalid").getString();
            ConfigTheme1982.text(
                graphics,
                font,
                summary,
                x + 4,
                y + 2,
                width - 8,
                validValue ? ConfigTheme1982.TEXT : ConfigTheme1982.ERROR);
        }

        int left = x + 4;
        // right is the track length, not a coordinate: the width minus 4 pixels of padding on each
        // side, and at least 1.
        int right = Math.max(1, width - 8);
        int lineY = y + (height >= 18 ? height - 5 : height / 2);
        // For example, x 0 and width 108 give left 4 and length 100, so a default at position 0.25
        // puts defaultX at 29.
        int defaultX = left + (int) Math.round(
            position(definition, definition.initial()) * right);
        int knobX = left + (int) Math.round(field_22753 * right);

        graphics.method_25294(left, lineY - 1, left + right, lineY + 1, ConfigTheme1982.BORDER);
        // The segment between the default and the knob is ACCENT above the default and CHANGED
        // below it. It is not drawn when the value is invalid or equals the default.
        if (validValue && knobX != defaultX) {
            int fillLeft = Math.min(knobX, defaultX);
            int fillRight = Math.max(knobX, defaultX);
            graphics.method_25294(
                fillLeft,
                lineY - 1,
                fillRight,
                lineY + 1,
                knobX > defaultX ? ConfigTheme1982.ACCENT : ConfigTheme1982.CHANGED);
        }
        // The knob is a 6x6 square with a 2x4 centre; both take FAINT when the value is invalid.
        graphics.method_25294(
            knobX - 3,
            lineY - 3,
            knobX + 3,
            lineY + 3,
            validValue ? ConfigTheme1982.ACCENT : ConfigTheme1982.FAINT);
        graphics.method_25294(
            knobX - 1,
            lineY - 2,
            knobX + 1,
            lineY + 2,
            validValue ? ConfigTheme1982.TEXT : ConfigTheme1982.FAINT);
        // A 1-pixel-wide, 8-pixel-tall CHANGED tick marks the default position and is drawn last
        // so it stays visible over the knob.
        graphics.method_25294(
            defaultX,
            lineY - 4,
            defaultX + 1,
            lineY + 4,
            ConfigTheme1982.CHANGED);
    }
}
