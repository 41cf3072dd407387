/*
 * Builds every byte on demand from a seed and a length, so the same seed always gives the same
 * video and images. Width and height must be multiples of 16. Each picture is its own IDR frame,
 * so any segment (numbered from 1) decodes alone. The last segment may be shorter: at 25 fps with
 * 2-second segments, a 5-second video has 125 frames in segments of 50, 50 and 25, each frame
 * lasting 90000/25 = 3600 ticks. Each moof is built twice because the trun data offset must
 * include its own size.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Generates the media the stand-in hands out, so nothing is downloaded: a clear (unencrypted)
 * H.264 video whose pictures are coded as I_PCM macroblocks (raw samples, which every H.264
 * decoder accepts), packed as fragmented MP4. It is served as a static DASH manifest with
 * numbered segments, or as one progressive MP4 file with a segment index. Also small PNG images.
 */
final class Media {

    static final int TIMESCALE = 90_000;

    final int width;
    final int height;
    final int fps;
    final int segmentSeconds;

    Media(int width, int height, int fps, int segmentSeconds) {
        if (width % 16 != 0 || height % 16 != 0) throw new IllegalArgumentException("media size must be a multiple of 16");
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.segmentSeconds = segmentSeconds;
    }

    /** The same video at another size (rounded up to whole macroblocks). */
    Media scaled(int w, int h) {
        return new Media((w + 15) / 16 * 16, (h + 15) / 16 * 16, fps, segmentSeconds);
    }

    private int frameDuration() {
        return TIMESCALE / fps;
    }

    private int framesPerSegment() {
        return fps * segmentSeconds;
    }

    long totalFrames(long durationSeconds) {
        return durationSeconds * fps;
    }

    int segmentCount(long durationSeconds) {
        return (int) ((totalFrames(durationSeconds) + framesPerSegment() - 1) / framesPerSegment());
    }

    String codecs() {
        return "avc1.42C01E";
    }

    private int bandwidth() {
        return (int) Math.min(Integer.MAX_VALUE, (long) frameNal(0, 0).length * fps * 8);
    }

    // ---- DASH ----

    String manifest(long durationSeconds) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\""
                + " type=\"static\" mediaPresentationDuration=\"PT" + durationSeconds + "S\" minBufferTime=\"PT"
                + segmentSeconds + "S\">\n"
                + "  <Period id=\"0\" start=\"PT0S\">\n"
                + "    <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\" startWithSAP=\"1\">\n"
                + "      <Representation id=\"video\" bandwidth=\"" + bandwidth() + "\" codecs=\"" + codecs() + "\" width=\""
                + width + "\" height=\"" + height + "\" frameRate=\"" + fps + "\" sar=\"1:1\">\n"
                + "        <SegmentTemplate timescale=\"" + TIMESCALE + "\" duration=\"" + (long) framesPerSegment() * frameDuration()
                + "\" startNumber=\"1\" initialization=\"init.mp4\" media=\"seg-$Number$.m4s\"/>\n"
                + "      </Representation>\n"
                + "    </AdaptationSet>\n"
                + "  </Period>\n"
                + "</MPD>\n";
    }

    /** Segment n (1-based) of a video of the given length, or null past its end. */
    byte[] segment(int seed, long durationSeconds, int number) {
        long total = totalFrames(durationSeconds);
        long first = (long) (number - 1) * framesPerSegment();
        if (number < 1 || first >= total) return null;
        int count = (int) Math.min(framesPerSegment(), total - first);
        return fragment(seed, number, first, count);
    }

    /** A whole video as one progressive MP4: header, segment index, then all fragments. */
    byte[] progressive(int seed, long durationSeconds) {
        int n = segmentCount(durationSeconds);
        ByteArrayOutputStream frags = new ByteArrayOutputStream();
        ByteArrayOutputStream refs = new ByteArrayOutputStream();
        for (int i = 1; i <= n; i++) {
            byte[] f = segment(seed, durationSeconds, i);
            int frames = (int) Math.min(framesPerSegment(), totalFrames(durationSeconds) - (long) (i - 1) * framesPerSegment());
            frags.writeBytes(f);
            refs.writeBytes(cat(u32(f.length & 0x7FFFFFFF), u32((long) frames * frameDuration()), u32(0x90000000L)));
        }
        byte[] sidx = full("sidx", 0, 0, u32(1), u32(TIMESCALE), u32(0), u32(0), u16(0), u16(n), refs.toByteArray());
        return cat(init(durationSeconds), sidx, frags.toByteArray());
    }

    // ---- MP4 boxes ----

    /** Initialization segment: ftyp + moov for one H.264 track. durationSeconds 0 = unknown (DASH). */
    byte[] init(long durationSeconds) {
        long durMs = durationSeconds * 1000;
        byte[] sps = sps();
        byte[] pps = pps();
        byte[] matrix = cat(u32(0x00010000), u32(0), u32(0), u32(0), u32(0x00010000), u32(0), u32(0), u32(0), u32(0x40000000));
        byte[] ftyp = box("ftyp", ascii("iso6"), u32(0), ascii("iso6"), ascii("dash"), ascii("avc1"), ascii("mp41"));
        byte[] mvhd = full("mvhd", 0, 0, u32(0), u32(0), u32(1000), u32(durMs), u32(0x00010000), u16(0x0100), u16(0),
                u32(0), u32(0), matrix, new byte[24], u32(2));
        byte[] tkhd = full("tkhd", 0, 3, u32(0), u32(0), u32(1), u32(0), u32(durMs), new byte[8], u16(0), u16(0), u16(0),
                u16(0), matrix, u32((long) width << 16), u32((long) height << 16));
        byte[] mdhd = full("mdhd", 0, 0, u32(0), u32(0), u32(TIMESCALE), u32(durationSeconds * TIMESCALE), u16(0x55C4), u16(0));
        byte[] hdlr = full("hdlr", 0, 0, u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] vmhd = full("vmhd", 0, 1, u16(0), u16(0), u16(0), u16(0));
        byte[] dinf = box("dinf", full("dref", 0, 0, u32(1), full("url ", 0, 1)));
        byte[] avcC = box("avcC", u8(1), u8(sps[1]), u8(sps[2]), u8(sps[3]), u8(0xFF), u8(0xE1), u16(sps.length), sps,
                u8(1), u16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(width), u16(height),
                u32(0x00480000), u32(0x00480000), u32(0), u16(1), new byte[32], u16(0x18), u16(0xFFFF), avcC);
        byte[] stbl = box("stbl", full("stsd", 0, 0, u32(1), avc1), full("stts", 0, 0, u32(0)),
                full("stsc", 0, 0, u32(0)), full("stsz", 0, 0, u32(0), u32(0)), full("stco", 0, 0, u32(0)));
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", vmhd, dinf, stbl)));
        byte[] trex = full("trex", 0, 0, u32(1), u32(1), u32(0), u32(0), u32(0));
        byte[] mvex = durMs > 0 ? box("mvex", full("mehd", 0, 0, u32(durMs)), trex) : box("mvex", trex);
        return cat(ftyp, box("moov", mvhd, trak, mvex));
    }

    private byte[] fragment(int seed, int sequence, long firstFrame, int count) {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            byte[] nal = frameNal(seed, firstFrame + i);
            samples.writeBytes(u32(nal.length));
            samples.writeBytes(nal);
            // duration, size, flags: every picture is a sync sample (depends on no other).
            entries.writeBytes(cat(u32(frameDuration()), u32(4 + nal.length), u32(0x02000000)));
        }
        byte[] moof = moof(sequence, firstFrame, count, entries.toByteArray(), 0);
        moof = moof(sequence, firstFrame, count, entries.toByteArray(), moof.length + 8);
        return cat(moof, box("mdat", samples.toByteArray()));
    }

    private byte[] moof(int sequence, long firstFrame, int count, byte[] entries, int dataOffset) {
        byte[] tfhd = full("tfhd", 0, 0x020000, u32(1));
        byte[] tfdt = full("tfdt", 1, 0, u64(firstFrame * frameDuration()));
        byte[] trun = full("trun", 0, 0x000701, u32(count), u32(dataOffset), entries);
        return box("moof", full("mfhd", 0, 0, u32(sequence)), box("traf", tfhd, tfdt, trun));
    }

    // ---- H.264 ----

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur;
        int n;

        void bit(int b) {
            cur = (cur << 1) | (b & 1);
            if (++n == 8) {
                out.write(cur);
                cur = 0;
                n = 0;
            }
        }

        void bits(long v, int count) {
            for (int i = count - 1; i >= 0; i--) bit((int) (v >> i) & 1);
        }

        void ue(int v) {
            int x = v + 1;
            int len = 32 - Integer.numberOfLeadingZeros(x);
            bits(0, len - 1);
            bits(x, len);
        }

        void se(int v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void align() {
            while (n != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align();
        }
    }

    /** A NAL unit: header byte, then the payload with emulation prevention bytes inserted. */
    private static byte[] nal(int refIdc, int type, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + 16);
        out.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte value : rbsp) {
            int b = value & 0xFF;
            if (zeros >= 2 && b <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    byte[] sps() {
        Bits b = new Bits();
        b.bits(66, 8);          // profile_idc: Baseline
        b.bits(0xC0, 8);        // constraint_set0 and set1 (Constrained Baseline)
        b.bits(30, 8);          // level_idc 3.0
        b.ue(0);                // seq_parameter_set_id
        b.ue(0);                // log2_max_frame_num_minus4
        b.ue(2);                // pic_order_cnt_type 2: output order = decoding order
        b.ue(1);                // max_num_ref_frames
        b.bit(0);               // gaps_in_frame_num_value_allowed_flag
        b.ue(width / 16 - 1);   // pic_width_in_mbs_minus1
        b.ue(height / 16 - 1);  // pic_height_in_map_units_minus1
        b.bit(1);               // frame_mbs_only_flag
        b.bit(1);               // direct_8x8_inference_flag
        b.bit(0);               // frame_cropping_flag
        b.bit(0);               // vui_parameters_present_flag
        b.trailing();
        return nal(3, 7, b.out.toByteArray());
    }

    byte[] pps() {
        Bits b = new Bits();
        b.ue(0);       // pic_parameter_set_id
        b.ue(0);       // seq_parameter_set_id
        b.bit(0);      // entropy_coding_mode_flag: CAVLC
        b.bit(0);      // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);       // num_slice_groups_minus1
        b.ue(0);       // num_ref_idx_l0_default_active_minus1
        b.ue(0);       // num_ref_idx_l1_default_active_minus1
        b.bit(0);      // weighted_pred_flag
        b.bits(0, 2);  // weighted_bipred_idc
        b.se(0);       // pic_init_qp_minus26
        b.se(0);       // pic_init_qs_minus26
        b.se(0);       // chroma_qp_index_offset
        b.bit(1);      // deblocking_filter_control_present_flag
        b.bit(0);      // constrained_intra_pred_flag
        b.bit(0);      // redundant_pic_cnt_present_flag
        b.trailing();
        return nal(3, 8, b.out.toByteArray());
    }

    /** Picture number `frame` as one IDR slice of I_PCM macroblocks. */
    byte[] frameNal(int seed, long frame) {
        byte[][] yuv = picture(seed, frame);
        Bits b = new Bits();
        b.ue(0);                  // first_mb_in_slice
        b.ue(7);                  // slice_type: I (all slices of the picture)
        b.ue(0);                  // pic_parameter_set_id
        b.bits(0, 4);             // frame_num
        b.ue((int) (frame & 1));  // idr_pic_id: differs between neighbouring IDR pictures
        b.bit(0);                 // no_output_of_prior_pics_flag
        b.bit(0);                 // long_term_reference_flag
        b.se(0);                  // slice_qp_delta
        b.ue(1);                  // disable_deblocking_filter_idc
        int mbw = width / 16;
        int mbh = height / 16;
        int cw = width / 2;
        for (int my = 0; my < mbh; my++) {
            for (int mx = 0; mx < mbw; mx++) {
                b.ue(25);             // mb_type I_PCM
                b.align();            // pcm_alignment_zero_bit
                for (int y = 0; y < 16; y++) {
                    b.out.write(yuv[0], (my * 16 + y) * width + mx * 16, 16);
                }
                for (int plane = 1; plane <= 2; plane++) {
                    for (int y = 0; y < 8; y++) {
                        b.out.write(yuv[plane], (my * 8 + y) * cw + mx * 8, 8);
                    }
                }
            }
        }
        b.trailing();
        return nal(3, 5, b.out.toByteArray());
    }

    /**
     * The picture at a frame: a colour of its own per video, a white bar crossing every 4 seconds
     * and, at the top, the elapsed seconds as 8 binary blocks. Samples stay within 16..235.
     */
    private byte[][] picture(int seed, long frame) {
        int[] base = hueRgb(seed);
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        long seconds = frame / fps;
        int barX = (int) ((frame * width) / (4L * fps) % width);
        int block = Math.max(4, width / 16);
        int[][] rgb = new int[width * height][];
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                int[] c = base;
                if (px >= barX && px < barX + Math.max(4, width / 20)) {
                    c = new int[]{235, 235, 235};
                } else if (py >= 2 && py < 2 + block && px >= 2 && px < 2 + 8 * block) {
                    int bitIndex = 7 - (px - 2) / block;
                    c = ((seconds >> bitIndex) & 1) != 0 ? new int[]{235, 235, 60} : new int[]{40, 40, 40};
                }
                rgb[py * width + px] = c;
                y[py * width + px] = (byte) clamp(16 + (66 * c[0] + 129 * c[1] + 25 * c[2] + 128) / 256, 16, 235);
            }
        }
        for (int cy = 0; cy < height / 2; cy++) {
            for (int cx = 0; cx < width / 2; cx++) {
                int[] c = rgb[(cy * 2) * width + cx * 2];
                u[cy * (width / 2) + cx] = (byte) clamp(128 + (-38 * c[0] - 74 * c[1] + 112 * c[2] + 128) / 256, 16, 240);
                v[cy * (width / 2) + cx] = (byte) clamp(128 + (112 * c[0] - 94 * c[1] - 18 * c[2] + 128) / 256, 16, 240);
            }
        }
        return new byte[][]{y, u, v};
    }

    private static int clamp(int x, int lo, int hi) {
        return Math.max(lo, Math.min(hi, x));
    }

    static int[] hueRgb(int seed) {
        // hue from the seed (golden-ratio steps), saturation 0.55, value 0.7
        double h = ((seed * 0.618034) % 1.0 + 1.0) % 1.0 * 6.0;
        double v = 0.7 * 255;
        double s = 0.55;
        int sector = (int) Math.floor(h);
        double f = h - sector;
        int p = (int) (v * (1 - s));
        int q = (int) (v * (1 - s * f));
        int t = (int) (v * (1 - s * (1 - f)));
        int vi = (int) v;
        switch (sector % 6) {
            case 0: return new int[]{vi, t, p};
            case 1: return new int[]{q, vi, p};
            case 2: return new int[]{p, vi, t};
            case 3: return new int[]{p, q, vi};
            case 4: return new int[]{t, p, vi};
            default: return new int[]{vi, p, q};
        }
    }

    // ---- PNG ----

    /** A plain PNG: the seed's colour (darker when dark), with a lighter band across the middle. */
    static byte[] png(int seed, int w, int h, boolean dark) {
        int[] c = hueRgb(seed);
        if (dark) c = new int[]{c[0] / 3, c[1] / 3, c[2] / 3};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            boolean band = y >= h * 2 / 5 && y < h * 3 / 5;
            for (int x = 0; x < w; x++) {
                boolean mark = band && x >= w / 5 && x < w * 4 / 5;
                raw.write(mark ? Math.min(255, c[0] + 90) : c[0]);
                raw.write(mark ? Math.min(255, c[1] + 90) : c[1]);
                raw.write(mark ? Math.min(255, c[2] + 90) : c[2]);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        return cat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'},
                chunk("IHDR", cat(u32(w), u32(h), u8(8), u8(2), u8(0), u8(0), u8(0))),
                chunk("IDAT", z.toByteArray()), chunk("IEND", new byte[0]));
    }

    private static byte[] chunk(String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        return cat(u32(data.length), ascii(type), data, u32(crc.getValue()));
    }

    // ---- byte helpers ----

    static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(u32(body.length + 8), ascii(type), body);
    }

    static byte[] full(String type, int version, int flags, byte[]... parts) {
        return box(type, cat(new byte[]{(byte) version, (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags}, cat(parts)));
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] u8(int v) {
        return new byte[]{(byte) v};
    }

    static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    static byte[] u32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    static byte[] u64(long v) {
        return cat(u32(v >>> 32), u32(v));
    }
}
