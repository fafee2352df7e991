/*
 * Writes the captured key bytes to a fixed memory-card file on a background thread, then exits the
 * app. The canvas passes its buffer once input is done. run replaces any existing file, writes a
 * two-byte header and the data, then shows a success or error alert through the midlet's static
 * Display. It then waits two seconds and calls destroyApp.
 */
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

class ThreadWrite implements Runnable {

    byte[] content;

    public ThreadWrite(byte[] content) {
        if (content == null) {
            throw new NullPointerException();
        }
        this.content = content;
    }

    public void run() {
        FileConnection conn = null;
        OutputStream os = null;
        try {
            //File sẽ được tạo ở ổ đĩa gốc( root) của thẻ nhớ
            conn = (FileConnection) Connector.open("file:///e:/khuonga2.km");
            // Deleting first means create() starts a fresh file instead of throwing because the
            // file already exists.
            if (conn.exists()) {
                conn.delete();
            }
            conn.create(); //tạo file

            os = conn.openOutputStream();

            os.write(0x0a); 
            // Each key is stored as a label byte plus a key-code byte, so halving counts the keys;
            // 19 keys give 38 bytes and 19.
            os.write(content.length / 2); // Number of keys

            // ghi dữ liệu
            os.write(content);

            os.flush();
            // đóng write stream
            os.close();
            conn.close();

            //thành công
            Alert alert = new Alert("Thành công", "File được lưu: E:/khuonga2.km", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            Midlet.display.setCurrent(alert);
        } catch (IOException ex) {
            ex.printStackTrace();
            try {
                // đóng write stream và kết nối đã mở
                if (os != null) os.close();
                if (conn != null) conn.close();
            } catch (IOException e) {
            }
            Alert alert = new Alert("Có lỗi", "IOException: " + ex.getMessage(), null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            Midlet.display.setCurrent(alert);
        }
        //thoát sau 2 giây
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ex) {
            
        }
        Midlet.midlet.destroyApp(true);
    }
}
