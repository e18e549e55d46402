package es.jalverex.android.vader;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Title: VaderVoice Recorder Thread</p>
 * <p>Description: Makes all necesary process of recording for
 *  VaderVoice</p>
 */
public class Grabador extends Thread {

  /**
   * Volatile because setRecording runs on another thread while run() polls this flag; clearing it
   * ends the capture loop after the current read.
   */
  private volatile boolean isRecording = false;

  // Handler: informa del estado del proceso al thread principal
  private Handler handler;
    // Constantes:
  static final int REC_INI = 1;//Inicio de la grabación
  static final int REC_FIN = 2;//Fin de la grabación
  static final int REC_FAILED_NO_CARD = 3; //Fallo SD
  static final int REC_FAILED_AUDIO_IO = 4; //Fallo AudioRecord
  /**
   * These codes reach the UI in the "M" entry of the message bundle. Failures before capture
   * starts are sent alone, with no REC_FIN after them.
   */
  static final int REC_FAILED_FREQ_NOT_SUPPORTED = 5; //Fallo Frecuencia
  /** Thread Constructor.
   *
   * @param h Handler: It informes UI of recording process
   */
  public Grabador(Handler h) {
    this.handler = h;
  }

  /**
   * <p>Return if recording it's being done.</p>
   *
   * @return boolean if recording it's being done
   */
  public boolean isRecording() {
    return isRecording;
  }

  /**
   * <p>Set the statuts of isRecording flag (Model MVC)</p>
   *
   * @param isRecording boolean
   */
  public void setRecording(boolean isRecording) {
    this.isRecording = isRecording;
  }

  /**
   * <p>Main Method of Recorder Thread. It makes all necesary to recording process
   * and saves it and isRecording Flag.</p>
   */
  public void run() {

    // Every exit path below sets the flag back to false.
    isRecording = true;
    /*
     *El write debe grabar los datos de 2 en 2 bytes
     *porque estamos trabajando con datos de 16 bits
     *que es la calidad CD por tanto:
     *16000 muestras/seg x 2 bytes x 15 secs =
     *480000 bytes = 0,45 MB
     */

    //1. Nombre a nuestro archivo
    final File ruta_sd = Environment.getExternalStorageDirectory();
    String nombreArchivo = ruta_sd.getAbsolutePath() +
        "/" + VaderVoiceActivity.STORAGE_DIR + "/rec.pcm";
    File file = new File(nombreArchivo);

    //2. Si existe el archivo borralo
    if (file.exists()) {
      // The result of delete is not checked; the FileOutputStream opened below truncates anything
      // left in the file.
      file.delete();
    }
    //3. Convierte a archivo el Nombre (realmente lo crea)
    try {
      file.createNewFile();
    } catch (IOException e) {
      // Any failure to create the file is reported as a card problem, including a missing storage
      // directory.
      mandaMensaje(REC_FAILED_NO_CARD);
      isRecording = false;
      return;
    }
    //4. Los canales de salida: el archivo, el buffer y el data
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      mandaMensaje(REC_FAILED_NO_CARD);
      isRecording = false;
      return;
    }

    // This size is in bytes and is used only for the output stream buffer.
    int BUFFSIZE = AudioRecord.getMinBufferSize(VaderVoiceActivity.FREQ_REC,
        AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT);

    BufferedOutputStream bos = new BufferedOutputStream(os, BUFFSIZE);
    DataOutputStream dos = new DataOutputStream(bos);
    //5. El buffer que utilizaremos para acumular los datos
    // a 16000 Hz, 1 canal (mono) y 16 bits de resolución
    int bufferSize = AudioRecord.getMinBufferSize(VaderVoiceActivity.FREQ_REC,
        AudioFormat.CHANNEL_CONFIGURATION_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    //6.  Definimos el Objeto AudioRecord
    AudioRecord audioRecord;
    try {
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
          VaderVoiceActivity.FREQ_REC, AudioFormat.CHANNEL_CONFIGURATION_MONO,
          AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }
    catch (IllegalArgumentException e) {
      try {
        os.close();
      }
      catch (IOException e2) {
      }
      mandaMensaje(REC_FAILED_FREQ_NOT_SUPPORTED);
      isRecording = false;
      return;
    }
    //7. Definimos la variable buffer donde iran las muestras
    //   del audioRecord
    short[] buffer = new short[bufferSize];
    //8. Para forzar que se grabe max 15 seg. vamos a contar el tiempo
    long begin = System.currentTimeMillis();
    long now;
    //9. Arrancamos el proceso ojo hay que verificar que esta inicializado el aR
    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      // Capture starts only after the state check, because the constructor can return an object
      // that failed to initialize.
      audioRecord.startRecording();
      mandaMensaje(REC_INI);
      //10. Obtenemos el tiempo actual
      now = System.currentTimeMillis();

      try {
        //10. Relleno el buffer con las Muestras de audio
        while (isRecording && (now - begin) < 15000L) {
          // The time cap is checked only after each read, so a recording can run slightly past
          // 15000 ms. Only the count that read returns is written, and a negative error count
          // writes nothing.
          int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
          //11. Almaceno en un array las muestras.
          for (int i = 0; i < bufferReadResult; i++) {
            // writeShort puts the high byte first; Reproductor reads the file back with readShort,
            // so both sides must keep this byte order.
            dos.writeShort(buffer[i]);
          }
          now = System.currentTimeMillis();
        }
      }
      catch (IOException e) {
        // The log goes in the same folder as the recording and replaces any earlier log.
        File log = new File(ruta_sd.getAbsolutePath() +
            "/" + VaderVoiceActivity.STORAGE_DIR + "/log.txt");
        isRecording = false;
        FileWriter fw = null;
        try {
          fw = new FileWriter(log);
          fw.append("File generated by some misfunctioning in VaderVoice. Please, send this file to support@mail.example.\n");
          fw.append("\nModelo: " + Build.MODEL + "\n");
          fw.append(e.toString());

        }
        catch (IOException e2) {
          e2.printStackTrace();
        }
        finally {
         try {
            if (fw != null) {
              fw.flush();
              fw.close();
            }
          }
          catch (IOException e3) {
          }
        }
        // This code is sent before the REC_FIN from the finally block, so the UI gets the failure
        // first.
        mandaMensaje(REC_FAILED_AUDIO_IO);
      }
      finally {
        mandaMensaje(REC_FIN);
        isRecording = false;
        //14. Cerramos el objeto AudioRecord, cerramos el Stream,
        // Cerramos el buffer y Cerramos el Data
        audioRecord.stop();
        audioRecord.release();
        try {
          if (dos != null) {
            // Closing the data stream flushes the buffered samples to the file.
            dos.close();
          }
          if (bos != null) {
            bos.flush();
            bos.close();
          }
          if (os != null) {
            os.close();
          }
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    else {
      // The native recorder is released even though it never started.
      audioRecord.release();
      try {
        os.close();
      }
      catch (IOException e) {
      }
      mandaMensaje(REC_FAILED_AUDIO_IO);
      isRecording = false;
    }
  }

  /**
   * <p>Prepares a message to send to the Main Thread (UI).</p>
   *
   * @param mensaje int Key of the message to include in the sended bundle
   */
  private void mandaMensaje(int mensaje) {
    // The message is delivered on the thread that owns the handler's looper.
    Message msg = handler.obtainMessage();
    Bundle b = new Bundle();
    b.putInt("M", mensaje);
    msg.setData(b);
    handler.sendMessage(msg);
  }
}
