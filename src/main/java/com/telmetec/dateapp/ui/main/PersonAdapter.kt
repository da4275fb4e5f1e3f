/*
 * Shows a list of Person items in a RecyclerView, one data-bound row per person. Each row gets its
 * person and the shared MainViewModel as binding variables, and its photo is loaded from the
 * person's imgUrl into the row's image view.
 */
package com.telmetec.dateapp.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telmetec.dateapp.R
import com.telmetec.dateapp.databinding.PersonItemBinding
import com.telmetec.dateapp.model.Person
import com.squareup.picasso.Picasso

class PersonAdapter(
        private val items: List<Person>,
        private val viewModel: MainViewModel
) : RecyclerView.Adapter<PersonAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PersonItemBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class ViewHolder(val binding: PersonItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(person: Person) {
            // fit() waits until the image view is measured and scales to its size, and centerCrop
            // fills it without distortion.
            Picasso.get().load(person.imgUrl).fit().centerCrop().into(itemView.findViewById<ImageView>(R.id.imageView))
            binding.person = person
            binding.viewModel = viewModel
            // Applies the new bindings at once, so a recycled row does not briefly show the
            // previous person.
            binding.executePendingBindings()
        }
    }


}
