package pririRex;

import java.io.File;

public class FonctionsDiverses {

    // Supprime le dossier et tout ce qu'il contient
    public static boolean deleteDirectory(File dossier) {
        File[] fichiers = dossier.listFiles();
        if (fichiers != null) {
            for (File f : fichiers) {
                deleteDirectory(f);
            }
        }
        return dossier.delete();
    }
}
