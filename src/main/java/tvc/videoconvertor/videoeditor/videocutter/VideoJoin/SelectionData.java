/*
 * Pairs a file path with an integer index behind getters and setters; both fields are
 * package-private, so classes in this package can also read and write them directly.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoJoin;

public class SelectionData {
    int fileIndex;
    String filepath;

    public SelectionData(int fileIndex, String filepath) {
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
