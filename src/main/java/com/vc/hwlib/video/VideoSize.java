/*
 * Immutable width and height pair for video dimensions, with helpers that build and test 4:3
 * sizes. A size can be built from two ints or parsed from the same "WxH" text that toString
 * produces. Both equals and hashCode compare width and height, so equal sizes hash alike and work
 * as map keys.
 */
package com.vc.hwlib.video;

/**
 * Размер видео: ширина и высота
 */
public final class VideoSize
{

	public final int width;
	public final int height;

    public VideoSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

	public static VideoSize getFourToThreeSize(int minSide) {
        // The argument becomes the width, rounded down to a multiple of 4 so that the height comes
        // out exact. Example: 642 gives width 640 and height 480, which passes the check; inputs
        // below 4 become 0 and yield null.
        minSide -= minSide  % 4;
		// высчитываем вторую сторону
        int secondSide = minSide * 3 / 4;

        VideoSize videoSize = new VideoSize(minSide, secondSide);
        return videoSize.isFourToThreeSize() ? videoSize : null;
    }

    public static boolean isFourToThreeSize(int width, int height){
        // Example: 640x480 passes because 640·3 = 480·4 = 1920, while 480x640 fails because the
        // width must exceed the height.
        return width > 0 && height > 0 && width > height && width * 3 == height * 4 && width % 4 == 0 && height % 3 == 0;
    }

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (getClass() != o.getClass())
		{
			return false;
		}
		VideoSize other = (VideoSize) o;
		if (height != other.height)
		{
			return false;
		}
		if (width != other.width)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return Integer.toString(width) + "x" + Integer.toString(height);
	}

    public VideoSize(String s_wh) {
        int ww = 0, hh = 0;
        if (s_wh != null){
            // Text such as "640x" splits into a single part and is left as 0x0.
            String wh[] = s_wh.split("x");
            if (wh != null && wh.length == 2 && wh[0] != null && wh[1] != null &&
                    wh[0].length() > 0 && wh[1].length() > 0) {
                try{
                    ww = Integer.valueOf(wh[0]);
                    hh = Integer.valueOf(wh[1]);
                }catch (Exception e){
                    // В случае ошибки неразобранные поля остаются равными 0
                }
            }
        }
        width = ww;
        height = hh;
    }

    public boolean isFourToThreeSize(){
        return isFourToThreeSize(width, height);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    /**
     * A 0x0 size, for which isValidSize returns false.
     */
    public static final VideoSize INVALID_SIZE = new VideoSize(0, 0);

    /**
     *  Является ли размер валидным
     */
    public boolean isValidSize() {
        return this.width > 0 && this.height > 0;
    }
}
