/*
 * Delivers a finished picture or clip to a CameraView's listeners without any camera. Each result
 * is built by reflection: the library's Stub class is created through its no-argument constructor,
 * its fields are filled, and the stub is passed to the constructor of PictureResult or
 * VideoResult. Each listener in the view's mListeners list is then called. takePicture encodes a
 * blank 40 x 30 RGB image as JPEG with ImageIO. record writes text bytes into the given file,
 * which the result points at.
 */
package ir.ba24.key.register;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.PictureFormat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's camera, which gives no frame under Robolectric: a picture or a clip handed to the
 * screen's CameraView listeners as the library hands them a finished take.
 */
final class Camera {
    private Camera() {
    }

    /** A 40 x 30 JPEG taken. */
    static void takePicture(CameraView camera) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO's "jpg" writer encodes the blank image, and its bytes become the stub's data.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Object stub = stub("com.otaliastudios.cameraview.PictureResult$Stub");
        set(stub, "data", jpeg.toByteArray());
        set(stub, "format", PictureFormat.JPEG);
        // The result is built from the stub, so it carries the data and format set above.
        PictureResult result = result(PictureResult.class, stub);
        for (CameraListener listener : listeners(camera)) {
            listener.onPictureTaken(result);
        }
    }

    /** A clip recorded into the file. */
    static void record(CameraView camera, File file) throws Exception {
        // Try-with-resources closes the file before the result refers to it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a short clip of the user".getBytes(StandardCharsets.UTF_8));
        }
        Object stub = stub("com.otaliastudios.cameraview.VideoResult$Stub");
        set(stub, "file", file);
        VideoResult result = result(VideoResult.class, stub);
        for (CameraListener listener : listeners(camera)) {
            // Each listener is told that recording started before it gets the finished clip.
            listener.onVideoRecordingStart();
            listener.onVideoTaken(result);
        }
    }

    private static Object stub(String name) throws Exception {
        // setAccessible lets a non-public constructor be called.
        Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void set(Object stub, String field, Object value) throws Exception {
        // getDeclaredField looks only at the stub's own class and throws NoSuchFieldException if
        // the name is absent.
        Field f = stub.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(stub, value);
    }

    private static <T> T result(Class<T> type, Object stub) throws Exception {
        // Looks for a constructor whose parameter type is exactly the stub's class.
        Constructor<T> constructor = type.getDeclaredConstructor(stub.getClass());
        constructor.setAccessible(true);
        return constructor.newInstance(stub);
    }

    @SuppressWarnings("unchecked")
    private static List<CameraListener> listeners(CameraView camera) throws Exception {
        // Read by name through reflection; NoSuchFieldException if CameraView has no such field.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        return (List<CameraListener>) listeners.get(camera);
    }
}
