/*
 * Background job that uploads a device's zone images. beforeRun relabels and disables the zones
 * panel's upload button and disables the editor's controls. run loads the images for the editor's
 * device, encodes each one into bytes, and sends them with the zone name through the editor's
 * device broker. afterRun undoes the button and control changes and shows a completion message.
 */
package gts.common.catalog2;

import gts.client.swing.GOptionPane;
import gts.client.swing.GThread;
import gts.common.UIManager;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class ImageUploadThread extends GThread {
   ImageUploadThread(DeviceEditDialogPanel editor, DeviceZonesPanel zonesPanel) {
      this.editor = editor;
      this.zonesPanel = zonesPanel;
      super();
   }

   @Override
   public void beforeRun() {
      super.beforeRun();
      zonesPanel.getUploadButton().setText(UIManager.getStrings().get(782)+ "...");
      zonesPanel.getUploadButton().setEnabled(false);
      editor.disableControls();
   }

   @Override
   public void run() {
      super.run();

      // Nothing is encoded or sent when the loader returns null or an empty array.
      BufferedImage[] images = editor.loadZoneImages(editor.device.getId());

      if (images != null && images.length > 0) {
         // Slots in bytes line up with positions in images; a null image or a failed encode leaves
         // its slot null.
         byte[][] bytes = new byte[images.length][];

         for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
               try {
                  // Slots 2 and 4 are encoded as JPEG and all others as PNG; e.g. five images are
                  // written as png, png, jpg, png, jpg.
                  String type = i == 2 || i == 4 ? "jpg" : "png";
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  ImageIO.write(images[i], type, baos);
                  bytes[i] = baos.toByteArray();
               } catch (IOException e) {
               }

               // Releases the image's cached resources once it is encoded, whether the write
               // succeeded or not.
               images[i].flush();
            }
         }

         // The upload is skipped when the zone name field is null or empty, even if images were
         // encoded.
         if (bytes != null &&
               zonesPanel.getNameField().getText() != null &&
               !zonesPanel.getNameField().getText().isEmpty()) {
            editor.deviceBroker.saveZoneImages(editor.device.getId(), zonesPanel.getNameField().getText(), bytes);
         }
      }
   }

   @Override
   public void afterRun() {
      super.afterRun();
      editor.enableControls();
      zonesPanel.getUploadButton().setState(false);
      zonesPanel.getUploadButton().setEnabled(true);
      zonesPanel.getUploadButton().setText(UIManager.getStrings().get(780));
      // afterRun does not check whether run sent anything, so this message is the same whether or
      // not an upload took place.
      GOptionPane.showDialog(UIManager.mainFrame,
         UIManager.getImages().get("images/132.png"),
         UIManager.getStrings().get(782),
         UIManager.getStrings().get(783),
         new String[] {UIManager.getStrings().get(17)},
         new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE});
   }

   final DeviceZonesPanel zonesPanel;
   final DeviceEditDialogPanel editor;
}
