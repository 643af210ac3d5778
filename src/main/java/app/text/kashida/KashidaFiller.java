/*
 * Picks the fill character: '_' when wallpaper is 1, and '*' for any other value.
 */
package app.text.kashida;

public final class KashidaFiller extends KashidaElement {
    public KashidaFiller(int wallpaper) {
        super(wallpaper != 1 ? '*' : '_');
    }
}
