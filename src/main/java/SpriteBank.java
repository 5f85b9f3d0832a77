/*
 * Parses one packed sprite resource into frame sizes, part and animation tables, palettes and
 * compressed pixels, then draws from them. drawFrame picks an animation entry and passes its frame
 * to drawAllParts, which walks the frame's parts through drawPart. Each part either nests another
 * frame or ends in drawTile. drawTile uses an Image that prepareImages built for the current
 * palette, or else decodes the frame into the shared static pixelBuffer and draws it with drawRGB.
 * load must run first, and prepareImages must run before unload, because unload drops the pixel
 * data the decoders need.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpriteBank {

    int frameCount;
    byte[] originX;
    byte[] originY;
    /**
     * Sizes are stored as bytes and always read with & 255, so a tile is 0 to 255 pixels in each
     * direction; a zero size draws nothing.
     */
    byte[] tileWidth;
    byte[] tileHeight;
    /**
     * partCounts[f] is the number of parts in frame f, and frameStart[f] is the index of its first
     * part in partParts.
     */
    byte[] partCounts;
    short[] frameStart;
    short[] frameOffsets;
    byte[] frameCoords;
    /**
     * Four shorts per part: the frame low byte, the x offset, the y offset and a flags byte. The
     * top two flag bits extend the frame index, and bit 16 marks a nested frame.
     */
    short[] partParts;
    byte[] animationLengths;
    /**
     * partStart[a] is the index of animation a's first 5-byte entry in partData.
     */
    short[] partStart;
    byte[] partData;
    int[][] palettes;
    byte[] sheetData;
    int paletteCount;
    int sheetRows;
    /**
     * Selects the palette used by decodePixels and by the cached-image lookup in drawTile.
     */
    public int currentPalette;
    boolean hasAlpha;
    int flags;
    short mode;
    int mask;
    int shift;
    byte[] pixelData;
    int[] pixelOffsets;
    Image[][] images;
    /**
     * Every bank shares this buffer and decodePixels returns it, so a decoded frame holds only
     * until the next decode and can cover at most 18432 pixels, for example 128x144.
     */
    static int[] pixelBuffer;
    public int alpha;
    public boolean tinted;
    int tintColor;

    static {
        SpriteBank.pixelBuffer = new int[18432];
    }

    /**
     * Reads little-endian fields from data starting at pos. Each tested flag bit enables one
     * block, and the blocks must appear in the order tested below, since pos only moves forward.
     */
    final void load(byte[] data, int pos) {
        // Any exception, such as a read past the end of data, is caught below and ends parsing
        // silently, leaving the fields filled so far.
        try {
            System.gc();
            // Skips two header bytes that this loader does not read.
            pos++;
            pos++;

            flags = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)
                    + ((data[pos++] & 0xff) << 16) + ((data[pos++] & 0xff) << 24);

            if ((flags & 1) != 0) {
                frameCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8);

                if (frameCount > 0) {
                    // Bit 2 stores an origin byte pair before each size; drawTile reads
                    // originX/originY only in sheet mode.
                    if ((flags & 2) != 0) {
                        originX = new byte[frameCount];
                        originY = new byte[frameCount];
                    }
                    tileWidth = new byte[frameCount];
                    tileHeight = new byte[frameCount];

                    for (int j = 0; j < frameCount; j++) {
                        if ((flags & 2) != 0) {
                            originX[j] = data[pos++];
                            originY[j] = data[pos++];
                        }

                        tileWidth[j] = data[pos++];
                        tileHeight[j] = data[pos++];
                    }
                }
            }

            if ((flags & 0x100) != 0) {
                int partCount;

                if ((partCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)) > 0) {
                    partParts = new short[partCount << 2];

                    for (int j = 0; j < partCount; j++) {
                        // Stored as a signed short; drawPart masks it back to 0..255.
                        partParts[(j * 4)] = (short) data[pos++];

                        // wide offsets are stored as 16-bit values
                        if ((flags & 0x400) != 0) {
                            partParts[(j * 4) + 1] = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                            partParts[(j * 4) + 2] = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                        } else {
                            partParts[(j * 4) + 1] = (short) data[pos++];
                            partParts[(j * 4) + 2] = (short) data[pos++];
                        }

                        partParts[(j * 4) + 3] = (short) data[pos++];
                    }
                }

                int coordCount;
                if ((coordCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)) > 0) {
                    // Four bytes per coordinate entry, copied as one block.
                    frameCoords = new byte[coordCount << 2];
                    System.arraycopy(data, pos, frameCoords, 0, frameCoords.length);
                    pos += frameCoords.length;
                }

                int frameDefCount;
                if ((frameDefCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)) > 0) {
                    partCounts = new byte[frameDefCount];
                    frameStart = new short[frameDefCount];
                    short offset = 0;
                    frameOffsets = new short[frameDefCount + 1];
                    frameOffsets[0] = 0;

                    for (int j = 0; j < frameDefCount; j++) {
                        partCounts[j] = data[pos++];
                        // The second byte of each 5-byte frame definition is skipped.
                        pos++;
                        frameStart[j] = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                        // frameOffsets is a running sum of the last byte of each definition; for
                        // example, bytes 3 and 2 give 0, 3, 5.
                        frameOffsets[j + 1] = (offset += data[pos++]);
                    }
                }
            }

            // Bit 0x10000 gives the animation tables: 5-byte part entries, then per-animation
            // length and start index.
            if ((flags & 0x10000) != 0) {
                int partDataCount;
                if ((partDataCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)) > 0) {
                    partData = new byte[partDataCount * 5];
                    System.arraycopy(data, pos, partData, 0, partData.length);
                    pos += partData.length;
                }

                int animCount;
                if ((animCount = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8)) > 0) {
                    animationLengths = new byte[animCount];
                    partStart = new short[animCount];

                    for (int j = 0; j < animCount; j++) {
                        animationLengths[j] = data[pos++];
                        // The byte after each length is skipped.
                        pos++;
                        partStart[j] = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                    }
                }
            }

            if ((flags & 0x1000000) != 0) {
                short format = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                paletteCount = data[pos++] & 0xff;
                int colorCount;
                // A stored count of 0 means 256 colours, since one byte cannot hold 256.
                if ((colorCount = data[pos++] & 0xff) == 0) {
                    colorCount = 256;
                }
                palettes = new int[paletteCount][];

                for (int j = 0; j < paletteCount; j++) {
                    palettes[j] = new int[colorCount];
                    // Only this format reads colour entries. For any other value the palettes keep
                    // their default zero entries and pos does not move past any colour data.
                    if (format == 21781) {
                        for (int k = 0; k < colorCount; k++) {
                            int color;
                            color = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8);
                            // 15-bit colour; the top bit marks an opaque entry
                            int alphaBits = -16777216;
                            if ((color & 0x8000) != 32768) {
                                alphaBits = 0;
                                hasAlpha = true;
                            }
                            // Each 5-bit channel is moved to the top of its 8-bit byte, so 0xFFFF
                            // becomes 0xFFF8F8F8.
                            palettes[j][k] = alphaBits | (color & 0x7c00) << 9 | (color & 992) << 6 | (color & 31) << 3;
                        }
                        tintColor = 16253176;
                    }
                }

                mode = (short) ((data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8));
                if (mode == 25840) {
                    // index bits go in the low part of each byte, run length above
                    int bits = colorCount - 1;
                    mask = 1;
                    shift = 0;
                    // Counts the bits needed for colorCount - 1. With 16 colours this gives shift
                    // 4 and mask 15, so byte 0x35 is index 5 written 3 + 1 times. With 256 colours
                    // it gives shift 8, which leaves no run bits.
                    while (bits != 0) {
                        bits >>= 1;
                        mask <<= 1;
                        shift++;
                    }
                    mask--;
                }

                if (frameCount > 0) {
                    pixelOffsets = new int[frameCount];
                    int total = 0;
                    // The first pass reads only the size prefixes through scan, to learn each
                    // frame's offset and the total. That lets pixelData be allocated once at its
                    // exact size; the second pass then moves pos and copies.
                    int scan = pos;

                    for (int j = 0; j < frameCount; j++) {
                        int size = (data[scan++] & 0xff) + ((data[scan++] & 0xff) << 8);
                        pixelOffsets[j] = total;
                        scan += size;
                        total += size;
                    }

                    pixelData = new byte[total];

                    for (int j = 0; j < frameCount; j++) {
                        int size = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8);

                        System.arraycopy(data, pos, pixelData, pixelOffsets[j], size);
                        pos += size;
                    }
                }
            }

            if ((flags & 0x20000000) != 0) {
                int length = (data[pos++] & 0xff) + ((data[pos++] & 0xff) << 8);
                pixelData = new byte[length];
                System.arraycopy(data, pos, pixelData, 0, length);
                // The per-palette chunk table follows the encoded image bytes.
                int cursor = pos + length;
                paletteCount = data[cursor++] & 0xff;
                sheetRows = data[cursor++] & 0xff;
                if (sheetRows == 0) {
                    sheetRows = 256;
                }
                // Each palette takes rows*3+4 bytes plus rows+4 bytes, the same two sizes
                // prepareImages swaps in; for example, 16 rows give 52 + 20 = 72 bytes.
                int stride = sheetRows * 3 + 4 + sheetRows + 4;
                sheetData = new byte[paletteCount * stride];
                System.arraycopy(data, cursor, sheetData, 0, paletteCount * stride);
            }

            System.gc();
        } catch (Exception exception) {
        }
    }

    /**
     * After this, decodePixels returns null, so drawTile can only draw frames that prepareImages
     * already turned into Images, and sheet mode can no longer prepare another palette.
     */
    final void unload() {
        pixelData = null;
        pixelOffsets = null;

        if ((flags & 0x20000000) != 0) {
            sheetData = null;
        }

        System.gc();
    }

    /**
     * Builds Images for frames first..last under palette paletteIndex, where last -1 means up to
     * the final frame. With source >= 0 it shares that palette's Image objects instead of
     * decoding, which needs images[source] already filled for the range.
     */
    final void prepareImages(int paletteIndex, int first, int last, int source) {
        if (last == -1) {
            last = frameCount - 1;
        }

        if (images == null) {
            // Allocated once with one slot per palette, so paletteIndex must be below
            // paletteCount.
            images = new Image[paletteCount][];
        }

        if ((flags & 0x1000000) != 0) {
            if (images[paletteIndex] == null) {
                images[paletteIndex] = new Image[frameCount];
            }

            if (source >= 0) {
                for (int j = first; j <= last; j++) {
                    images[paletteIndex][j] = images[source][j];
                }
            } else {
                int savedPalette = currentPalette;
                // decodePixels reads currentPalette, so it is switched for the loop and restored
                // afterwards.
                currentPalette = paletteIndex;
                System.gc();

                for (int j = first; j <= last; j++) {
                    int width = tileWidth[j] & 255;
                    int height = tileHeight[j] & 255;
                    int[] pixels;
                    // Decoded without a transform; drawTile flips the image later through
                    // drawRegion.
                    if (width > 0 && height > 0 && (pixels = decodePixels(j, 0)) != null) {
                        boolean translucent = false;

                        for (int p = 0; p < width * height; p++) {
                            // Any pixel whose alpha byte is not 0xFF makes the image keep its
                            // alpha channel.
                            if ((pixels[p] & -16777216) != -16777216) {
                                translucent = true;
                                break;
                            }
                        }

                        // createRGBImage copies the pixels, so the next frame's decode can
                        // overwrite the shared buffer.
                        images[paletteIndex][j] = Image.createRGBImage(pixels, width, height, translucent);
                    }
                }

                System.gc();
                currentPalette = savedPalette;
            }
        }

        if ((flags & 0x20000000) != 0) {
            if (images[paletteIndex] == null) {
                images[paletteIndex] = new Image[1];
            }

            // The offsets follow the stride used in load. The palette chunk goes to byte 41 of the
            // encoded image, and the transparency chunk goes 8 bytes after the palette chunk ends.
            int paletteBytes = sheetRows * 3 + 4;
            int transparencyBytes = sheetRows + 4;

            // swap this palette's chunks into the encoded image
            System.arraycopy(sheetData, paletteIndex * (paletteBytes + transparencyBytes), pixelData, 41, paletteBytes);
            System.arraycopy(sheetData, paletteIndex * (paletteBytes + transparencyBytes) + paletteBytes, pixelData,
                    41 + paletteBytes + 8, transparencyBytes);

            // Sheet mode keeps one Image for all frames; drawTile cuts each frame out of it using
            // originX/originY.
            images[paletteIndex][0] = Image.createImage(pixelData, 0, pixelData.length);
        }

        System.gc();
    }

    /**
     * Part entries are 5 bytes each; byte 1 is how many ticks the entry is held.
     */
    final int getFrameDuration(int frame, int part) {
        // Entries are counted from partStart[frame], so part should stay below
        // getAnimationLength(frame).
        return partData[(partStart[frame] + part) * 5 + 1] & 255;
    }

    final int getAnimationLength(int frame) {
        return animationLengths[frame] & 255;
    }

    /**
     * Reads entry part of animation frame, mirrors its x/y offsets according to the transform
     * bits, and draws the target frame with the entry's own flip bits combined in.
     */
    final void drawFrame(Graphics graphics, int frame, int part,
            int x, int y, int transform, int anchorX, int anchorY) {
        int entry = (partStart[frame] + part) * 5;
        // Bits 6-7 of the flags byte become bits 8-9 of the frame index, so up to 1024 frames can
        // be addressed.
        int target = (partData[entry] & 255) | (partData[entry + 4] & 192) << 2;
        int offX;
        // The offsets are signed bytes whose sign flips under mirroring. For example, with anchor
        // 0 and byte 5, an unflipped offX is -5 and the frame draws at x+5; a mirrored offX is 5
        // and it draws at x-5.
        if ((transform & 1) != 0) {
            offX = anchorX + partData[entry + 2];
        } else {
            offX = anchorX - partData[entry + 2];
        }
        int offY;
        if ((transform & 2) != 0) {
            offY = anchorY + partData[entry + 3];
        } else {
            offY = anchorY - partData[entry + 3];
        }

        // & binds tighter than ^, so only the entry's low four flag bits are XORed into the
        // transform.
        drawAllParts(graphics, target, x - offX, y - offY, transform ^ partData[entry + 4] & 15, offX, offY);
    }

    final void drawAllParts(Graphics graphics, int frame, int x, int y,
            int transform, int anchorX, int anchorY) {
        // A frame with a part count of 0 draws nothing.
        int count = partCounts[frame] & 255;

        for (int part = 0; part < count; part++) {
            drawPart(graphics, frame, part, x, y, transform, anchorX, anchorY);
        }
    }

    final void drawPart(Graphics graphics, int frame, int part,
            int x, int y, int transform, int offX, int offY) {
        int idx = (frameStart[frame] + part) << 2;
        int flags = partParts[idx + 3] & 255;
        int frameId = (partParts[idx] & 255) | (flags & 192) << 2;
        int finalX;
        if ((transform & 1) != 0) {
            finalX = x - partParts[idx + 1];
        } else {
            finalX = x + partParts[idx + 1];
        }
        int finalY;
        if ((transform & 2) != 0) {
            finalY = y - partParts[idx + 2];
        } else {
            finalY = y + partParts[idx + 2];
        }

        // Flag bit 16 makes the part another composite frame, which is drawn recursively at the
        // offset position with the combined flips.
        if ((flags & 16) != 0) {
            drawAllParts(graphics, frameId, finalX, finalY, transform ^ flags & 15, offX, offY);
        } else {
            // Under a flip the offset marks the tile's far edge, so the tile's width or height is
            // subtracted to get the top-left corner that drawTile expects.
            if ((transform & 1) != 0) {
                finalX -= tileWidth[frameId] & 255;
            }

            if ((transform & 2) != 0) {
                finalY -= tileHeight[frameId] & 255;
            }
            drawTile(graphics, frameId, finalX, finalY, transform ^ flags & 15);
        }
    }

    /**
     * Draws one tile frame with its top left at x,y. It uses a cached Image when prepareImages
     * made one for currentPalette; otherwise it decodes the frame with its flips applied, since
     * drawRGB cannot flip.
     */
    final void drawTile(Graphics graphics, int frame, int x, int y,
            int transform) {
        int width = tileWidth[frame] & 255;
        int height = tileHeight[frame] & 255;

        if (width > 0 && height > 0) {
            Image image = null;
            if (images != null && images[currentPalette] != null) {
                if ((flags & 0x20000000) != 0) {
                    image = images[currentPalette][0];
                } else {
                    image = images[currentPalette][frame];
                }
            }

            if (image == null) {
                int[] rgb;

                if ((rgb = decodePixels(frame, transform)) == null) {
                    return;
                }

                // A tile lying wholly left of or above the origin is skipped. Otherwise negative
                // coordinates are clipped by moving the start offset into the buffer, while
                // scanLength stays the full row width. For example, width 10 at x = -3 starts at
                // offset 3 and draws 7 columns at x 0.
                if (width + x > 0 && height + y > 0) {
                    int offset = 0;
                    int scanLength = width;

                    if (y < 0) {
                        offset = 0 - y * width;
                        height += y;
                        y = 0;
                    }

                    if (x < 0) {
                        offset -= x;
                        width += x;
                        x = 0;
                    }

                    // Tinting rewrites the shared buffer in place. Each channel becomes 70% of
                    // itself plus a fixed amount: red 0 becomes 23 and red 255 becomes 202. The
                    // pixel's alpha is replaced by the alpha field, and pixels equal to tintColor
                    // are left unchanged.
                    if (tinted) {
                        int[] pixels = rgb;

                        for (int i = 0; i < pixels.length; i++) {
                            int color;
                            if ((color = pixels[i]) != tintColor) {
                                int red = ((color >> 16 & 255) * 70 + 2370) / 100;
                                int green = ((color >> 8 & 255) * 70 + 5670) / 100;
                                int blue = ((color & 255) * 70 + 6420) / 100;

                                pixels[i] = (-16777216
                                        | (red > 255 ? 255 : red & 255) << 16
                                        | (green > 255 ? 255 : green & 255) << 8
                                        | (blue > 255 ? 255 : blue & 255)) & 16777215
                                        | alpha << 24;
                            }
                        }

                        graphics.drawRGB(pixels, offset, scanLength, x, y, width, height, hasAlpha);
                        return;
                    }

                    graphics.drawRGB(rgb, offset, scanLength, x, y, width, height, hasAlpha);
                }

                return;
            }

            int regionWidth = image.getWidth();
            int regionHeight = image.getHeight();
            int srcX = 0;
            int srcY = 0;

            // In sheet mode every frame lives in one Image, so the frame's rectangle is cut out
            // using its stored origin and size.
            if ((flags & 0x20000000) != 0) {
                srcX = originX[frame] & 255;
                srcY = originY[frame] & 255;
                regionWidth = tileWidth[frame] & 255;
                regionHeight = tileHeight[frame] & 255;
            }

            // These are the MIDP Sprite transform values: 3 is ROT180 for both flips, 2 is MIRROR
            // for a horizontal flip, and 1 is MIRROR_ROT180 for a vertical flip. Anchor 0 places
            // x,y at the top left.
            if ((transform & 1) != 0) {
                if ((transform & 2) != 0) {
                    graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight, 3, x, y, 0);
                } else {
                    graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight, 2, x, y, 0);
                }
            } else if ((transform & 2) != 0) {
                graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight, 1, x, y, 0);
            } else {
                graphics.drawRegion(image, srcX, srcY, regionWidth, regionHeight, 0, x, y, 0);
            }
        }
    }

    /**
     * Expands the frame's stored indices through the current palette into the shared pixelBuffer
     * and applies the flips. It returns null once the pixels are unloaded or the palette slot is
     * empty.
     */
    final int[] decodePixels(int frame, int transform) {
        if (pixelData != null && pixelOffsets != null) {
            int width = tileWidth[frame] & 255;
            int height = tileHeight[frame] & 255;
            int[] buffer = pixelBuffer;
            int[] palette;
            if ((palette = palettes[currentPalette]) == null) {
                return null;
            }
            byte[] data = pixelData;
            int src = pixelOffsets[frame];
            int dst = 0;
            int total = width * height;

            // Each byte holds the index in its low shift bits and the repeat count minus one above
            // them, so the inner loop writes run+1 pixels.
            if (mode == 25840) {
                while (dst < total) {
                    int value = data[src++] & 255;
                    int color = palette[value & mask];
                    int run = value >> shift;

                    while (run-- >= 0) {
                        buffer[dst++] = color;
                    }
                }
            } else if (mode == 10225) {
                // A byte above 127 means the next byte is an index repeated (byte - 128) times.
                // Any other byte is a single index, so single pixels can only use indices 0 to
                // 127.
                while (dst < total) {
                    int value;
                    if ((value = data[src++] & 255) > 127) {
                        int color = palette[data[src++] & 255];
                        value -= 128;

                        while (value-- > 0) {
                            buffer[dst++] = color;
                        }
                    } else {
                        buffer[dst++] = palette[value];
                    }
                }
            } else if (mode == 22258) {
                // For example, 0x83 is followed by three indices, while 0x05 is followed by one
                // index drawn five times.
                while (dst < total) {
                    int count;
                    if ((count = data[src++] & 255) > 127) {
                        // literal run of indices
                        count -= 128;

                        while (count-- > 0) {
                            buffer[dst++] = palette[data[src++] & 255];
                        }
                    } else {
                        // one colour repeated
                        int color = palette[data[src++] & 255];

                        while (count-- > 0) {
                            buffer[dst++] = color;
                        }
                    }
                }
            } else if (mode == 5632) {
                // Two 4-bit indices per byte, high nibble first; masking after the shift removes
                // the byte's sign.
                while (dst < total) {
                    buffer[dst++] = palette[data[src] >> 4 & 15];
                    buffer[dst++] = palette[data[src] & 15];
                    src++;
                }
            } else if (mode == 1024) {
                // Four 2-bit indices per byte, highest bits first.
                while (dst < total) {
                    buffer[dst++] = palette[data[src] >> 6 & 3];
                    buffer[dst++] = palette[data[src] >> 4 & 3];
                    buffer[dst++] = palette[data[src] >> 2 & 3];
                    buffer[dst++] = palette[data[src] & 3];
                    src++;
                }
            } else if (mode == 512) {
                // Eight 1-bit indices per byte, most significant bit first.
                while (dst < total) {
                    buffer[dst++] = palette[data[src] >> 7 & 1];
                    buffer[dst++] = palette[data[src] >> 6 & 1];
                    buffer[dst++] = palette[data[src] >> 5 & 1];
                    buffer[dst++] = palette[data[src] >> 4 & 1];
                    buffer[dst++] = palette[data[src] >> 3 & 1];
                    buffer[dst++] = palette[data[src] >> 2 & 1];
                    buffer[dst++] = palette[data[src] >> 1 & 1];
                    buffer[dst++] = palette[data[src] & 1];
                    src++;
                }
            } else if (mode == 22018) {
                // One palette index per byte.
                while (dst < total) {
                    buffer[dst++] = palette[data[src++] & 255];
                }
            }

            // mirror horizontally
            if ((transform & 1) != 0) {
                // Swaps column pairs from the outside in across every row; the middle column of an
                // odd width stays in place.
                int right = width - 1;

                for (int left = 0; left < right; left++, right--) {
                    for (int row = 0; row < total; row += width) {
                        int swap = buffer[row + left];
                        buffer[row + left] = buffer[row + right];
                        buffer[row + right] = swap;
                    }
                }
            }

            // mirror vertically
            if ((transform & 2) != 0) {
                // Swaps whole rows from top and bottom toward the middle; top and bottom are row
                // start offsets.
                int bottom = (height - 1) * width;

                for (int top = 0; top < bottom; top += width, bottom -= width) {
                    for (int col = 0; col < width; col++) {
                        int swap = buffer[top + col];
                        buffer[top + col] = buffer[bottom + col];
                        buffer[bottom + col] = swap;
                    }
                }
            }

            return buffer;
        }

        return null;
    }
}
