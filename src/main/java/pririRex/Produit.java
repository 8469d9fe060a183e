package pririRex;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

// Produit du catalogue : tous les types dans une seule table, la colonne DTYPE donne le type
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DTYPE")
public abstract class Produit implements Serializable {

    @Id
    @GeneratedValue
    private int id;

    // Type du produit (casquette, tshirt, drapeau, accessoire), relu dans la colonne discriminante
    @Column(name = "DTYPE", insertable = false, updatable = false)
    private String dtype;

    private float prix;
    private String description;
    private String nom;
    private String couleur;
    private String taille;

    // Renseigne les informations communes à tous les produits
    public void renseigner(float prix, String description, String nom, String couleur, String taille) {
        this.prix = prix;
        this.description = description;
        this.nom = nom;
        this.couleur = couleur;
        this.taille = taille;
    }

    public int getId() {
        return id;
    }

    public String getDtype() {
        return dtype;
    }

    public float getPrix() {
        return prix;
    }

    public String getDescription() {
        return description;
    }

    public String getNom() {
        return nom;
    }

    public String getCouleur() {
        return couleur;
    }

    public String getTaille() {
        return taille;
    }
}
