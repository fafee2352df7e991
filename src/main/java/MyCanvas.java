import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MyCanvas extends Canvas {

    ByteArrayOutputStream bos;
    private static final String[] labels = {
        "Lên",
        "Xuống",
        "Trái",
        "Phải",
        "Giữa",
        "Chọn trái",
        "Chọn Phải"
    };

    //trạng thái hiện tại của quá trình nhập dữ liệu
    private byte state;
    //bước chuyển hiện tại trong quá trình nhập dữ liệu (chỉ định loại phím tiếp theo cần nhấn)
    private byte step;

    /**
     * Collects one byte pair per key press: a tag byte naming the key, then the key code.
     */
    public MyCanvas() {
        setFullScreenMode(true);
        bos = new ByteArrayOutputStream();
        //đặt trạng thái nhập dữ liệu ban đầu là nhập dữ liệu cho các phím tinh chỉnh
        state = 0;
        //đặt bước nhập dữ liệu ban đầu
        step = 0; 
    }

    
    protected final void paint(Graphics g) {
        //vẽ nền
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(0x000000);

        //xem trạng thái nhập dữ liệu hiện tại
        switch (state) {
            //nhập dữ liệu cho các phím tinh chỉnh(điều hướng)
            case 0:
                //hiển thị loại phím tiếp theo cần nhấn
                g.drawString("Nhấn phím " + labels[step], 5, 5, 0);
                
                break;
            //nhập dữ liệu cho phím số
            case 1:
                //hiển thị phím số tiếp theo cần nhấn
                g.drawString("Nhấn phím số " + step, 5, 5, 0);
                break;
            //nhập dữ liệu cho phím * và #
            case 2:
                //hiển thị phím 
                g.drawString("Nhấn phím " + (step == 0 ? "*" : "#"), 5, 5, 0);
                break;
            //quá trình nhập dữ liệu hoàn tất
            case 3:
                g.drawString("Nhấn phím bất kì", 5, 5, 0);
                g.drawString("để hoàn thành", 5, 5 + g.getFont().getHeight(), 0);
                break;
        }
    }

    
    /**
     * Each press records a key, then advances step. State 0 covers 7 navigation keys, state 1
     * digits 0-9, state 2 star then hash. After 19 presses the buffer holds 38 bytes.
     */
    protected void keyPressed(int keyCode) {

        //xem trạng thái nhập dữ liệu hiện tại
        switch (state) {
            //nhập dữ liệu cho các phím tinh chỉnh(điều hướng)
            case 0: //ghi mã của phím tinh chỉnh
                // write keeps only the low 8 bits, so tags -1 to -7 are stored as 0xFF down to
                // 0xF9. This keeps them apart from the digit and symbol tags.
                bos.write(-(step + 1));
                //ghi mã phím
                bos.write(keyCode);
                step++;

                //nếu tất cả phím tinh chỉnh điều hướng được nhập
                if (step > 6) {
                    //đặt số bước nhập dữ lng
                    step = 0;
                    //đặt trạng thái nhập dữ liệu tới nhập dữ liệu cho các phímsố
                    state = 1;
                }
                break;

            //nhập dữ liệu cho phím số
            case 1:
                //ghi mã của phím
                bos.write((step + "").charAt(0));

                //ghi mã phím
                bos.write(keyCode);

                step++;

                //nếu tất cả các phím số được nhập
                if (step > 9) {
                    //đặt số bước nhập dữ liệu
                    step = 0;
                    //đặt trạng thái nhập dữ liệu để nhập dữ liệu cho các phím # và *
                    state = 2;
                }

                break;

            //nhập dữ liệu cho các phím * và #
            case 2:
                //ghi mã của phím
                bos.write((step == 0 ? '*' : '#'));
                //ghi mã phím
                bos.write(keyCode);
                step++;

                //nếu các phím * và # được nhập
                if (step > 1) {
                    //đặt số bước nhập dữ liệu
                    step = 0;
                    //đặt trạng thái nhập dữ liệu thành hoàn thành
                    state = 3;
                }
                break;
            //quá trình nhập dữ liệu hoàn tất
            case 3:
                // Only the first key starts the writer; step 1 marks it started.
                if (step == 0) {
                    step = 1;
                    //Tạo thread ghi file rồi start thread đó ở đây
                    Thread thread = new Thread(new ThreadWrite(bos.toByteArray()));
                    thread.start();
                }
                break;
        }
        
        repaint();
    }
}
