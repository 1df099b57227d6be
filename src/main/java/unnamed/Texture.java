/*
 * Wraps one OpenGL ES 2.0 texture: it records its unit, target and optional size, format and type,
 * and either adopts a given texture id or generates a new one. For a generated id the constructor
 * passes an InitializeStorage action to ww2.a. That action allocates storage with glTexImage2D
 * when all sizes and formats are known and then sets four texture parameters. a() activates the
 * unit and binds the texture, unbind() binds 0 and makes zw2.i() the active unit, and delete()
 * frees the id.
 */
package unnamed;

import android.opengl.GLES20;

public final class Texture implements vw2 {
    public final Integer format;
    public final Integer height;
    public final int target;
    public final int textureId;
    public final int textureUnit;
    public final Integer type;
    public final Integer width;

    /**
     * Storage is allocated only when width, height, format, internalFormat and type are all
     * non-null, while the four texture parameters are set in every case.
     */
    private final class InitializeStorage extends cv3 implements os2 {
        private final Integer internalFormat;

        public InitializeStorage(Integer internalFormat) {
            super(0);
            this.internalFormat = internalFormat;
        }

        @Override // unnamed.os2
        public Object invoke() {
            initialize();
            return rx7.a;
        }

        public final void initialize() {
            if (Texture.this.getWidth() != null && Texture.this.getHeight() != null && Texture.this.getFormat() != null && internalFormat != null && Texture.this.getType() != null) {
                // The null data pointer allocates uninitialised storage of width by height at mip
                // level 0 with no border.
                GLES20.glTexImage2D(Dimension.identity(Texture.this.getTarget()), 0, internalFormat, Texture.this.getWidth(), Texture.this.getHeight(), 0, Dimension.identity(Texture.this.getFormat()), Dimension.identity(Texture.this.getType()), null);
            }
            GLES20.glTexParameterf(Dimension.identity(Texture.this.getTarget()), zw2.l(), zw2.g());
            GLES20.glTexParameterf(Dimension.identity(Texture.this.getTarget()), zw2.k(), zw2.e());
            GLES20.glTexParameteri(Dimension.identity(Texture.this.getTarget()), zw2.m(), zw2.a());
            GLES20.glTexParameteri(Dimension.identity(Texture.this.getTarget()), zw2.n(), zw2.a());
            z02.b("glTexParameter");
        }
    }

    public Texture() {
        // Mask 7 sets bits 0, 1 and 2, so the unit becomes zw2.i(), the target zw2.j() and the id
        // null, which makes the constructor generate a new texture.
        this(0, 0, (Integer) null, 7, (pj1) null);
    }

    @Override // unnamed.vw2
    public void a() {
        // The unit is activated first because glBindTexture attaches to whichever unit is
        // currently active.
        GLES20.glActiveTexture(Dimension.identity(this.textureUnit));
        GLES20.glBindTexture(Dimension.identity(this.target), Dimension.identity(this.textureId));
        z02.b("bind");
    }

    public final Integer getFormat() {
        return this.format;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final int getTextureId() {
        return this.textureId;
    }

    public final int getTarget() {
        return this.target;
    }

    public final Integer getType() {
        return this.type;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void delete() {
        // A single-element array, and glDeleteTextures is called with a count of 1, so only this
        // texture's id is deleted.
        int[] ids = {Dimension.identity(this.textureId)};
        // Copy into a plain int[] for the GL call
        int size = fw7.l(ids);
        int[] glIds = new int[size];
        for (int i = 0; i < size; i++) {
            glIds[i] = fw7.k(ids, i);
        }
        GLES20.glDeleteTextures(1, glIds, 0);
        rx7 unit = rx7.a;
        fw7.m(ids, 0, Dimension.identity(glIds[0]));
    }

    @Override // unnamed.vw2
    public void unbind() {
        // Binding 0 detaches any texture from the target on the active unit; the active unit then
        // switches to zw2.i(), the default unit of the no-argument constructor.
        GLES20.glBindTexture(Dimension.identity(this.target), Dimension.identity(0));
        GLES20.glActiveTexture(zw2.i());
        z02.b("unbind");
    }

    public Texture(int i, int i2) {
        // Mask 4 keeps the given unit and target but forces the id to null, so a new texture is
        // generated.
        this(i, i2, (Integer) null, 4, (pj1) null);
    }

    public Texture(int i, int i2, Integer num) {
        // A non-null num adopts that existing id and runs no initialisation; with null a new id is
        // generated, and only the parameters are set because size and formats are null.
        this(i, i2, num, (Integer) null, (Integer) null, (Integer) null, (Integer) null, (Integer) null);
    }

    public Texture(int textureUnit, int target, Integer id, Integer width, Integer height, Integer format, Integer internalFormat, Integer type) {
        int i3;
        this.textureUnit = textureUnit;
        this.target = target;
        this.width = width;
        this.height = height;
        this.format = format;
        this.type = type;
        if (id != null) {
            i3 = id.intValue();
        } else {
            int[] ids = fw7.b(1);
            // Generate into a plain int[] and copy the result back
            int size = fw7.l(ids);
            int[] glIds = new int[size];
            for (int i = 0; i < size; i++) {
                glIds[i] = fw7.k(ids, i);
            }
            GLES20.glGenTextures(1, glIds, 0);
            rx7 unit = rx7.a;
            fw7.m(ids, 0, Dimension.identity(glIds[0]));
            z02.b("glGenTextures");
            i3 = fw7.k(ids, 0);
        }
        this.textureId = i3;
        // Only generated textures get InitializeStorage; an adopted id keeps whatever storage and
        // parameters it already has.
        if (id == null) {
            ww2.a(this, new InitializeStorage(internalFormat));
        }
    }

    public Texture(int i, int i2, Integer num, int i3, pj1 marker) {
        // Each set bit in i3 replaces the matching argument with a default: bit 0 the unit with
        // zw2.i(), bit 1 the target with zw2.j(), bit 2 the id with null.
        this((i3 & 1) != 0 ? zw2.i() : i, (i3 & 2) != 0 ? zw2.j() : i2, (i3 & 4) != 0 ? null : num);
    }
}
